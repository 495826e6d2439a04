package app.prilabex.ui.log
