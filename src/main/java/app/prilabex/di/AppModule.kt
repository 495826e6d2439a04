/*
 * Provides the Room database and its event DAO to the Hilt singleton graph, so every injected DAO
 * comes from the same database instance.
 */
package app.prilabex.di

import android.content.Context
import androidx.room.Room
import app.prilabex.data.BBDatabase
import app.prilabex.data.EventDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides @Singleton
    fun db(@ApplicationContext ctx: Context): BBDatabase =
        Room.databaseBuilder(ctx, BBDatabase::class.java, "prilabex.db")
            .addMigrations(BBDatabase.MIGRATION_1_2, BBDatabase.MIGRATION_2_3).build()

    /**
     * Unscoped, so each injection calls events() again on that shared database.
     */
    @Provides fun eventDao(db: BBDatabase): EventDao = db.events()
}
