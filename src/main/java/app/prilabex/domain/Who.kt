/*
 * Holds weight-for-age percentile curves for girls and boys and turns a weight at a given age into
 * a percentile. percentile picks one sex's curves, samples each curve at the age with at, and then
 * interpolates the weight between the two neighbouring sampled values.
 */
package app.prilabex.domain

/**
 * Weight-for-age percentile curves (kg), ages 0–12 months, by sex.
 * Each curve holds one value per month, birth included.
 */
object Who {
    val months: List<Float> = (0..12).map { it.toFloat() }

    private val girls: Map<Int, List<Float>> = mapOf(
        3 to listOf(2.4f,3.2f,3.9f,4.5f,5.0f,5.4f,5.7f,6.0f,6.3f,6.5f,6.7f,6.9f,7.0f),
        15 to listOf(2.8f,3.6f,4.5f,5.2f,5.7f,6.1f,6.5f,6.8f,7.0f,7.3f,7.5f,7.7f,7.9f),
        50 to listOf(3.2f,4.2f,5.1f,5.8f,6.4f,6.9f,7.3f,7.6f,7.9f,8.2f,8.5f,8.7f,8.9f),
        85 to listOf(3.7f,4.8f,5.8f,6.6f,7.3f,7.8f,8.2f,8.6f,8.9f,9.2f,9.5f,9.7f,9.9f),
        97 to listOf(4.2f,5.5f,6.6f,7.5f,8.2f,8.8f,9.3f,9.8f,10.2f,10.5f,10.9f,11.2f,11.5f),
    )
    private val boys: Map<Int, List<Float>> = mapOf(
        3 to listOf(2.5f,3.4f,4.4f,5.1f,5.6f,6.1f,6.4f,6.7f,7.0f,7.2f,7.5f,7.7f,7.8f),
        15 to listOf(2.9f,3.9f,4.9f,5.6f,6.2f,6.7f,7.1f,7.4f,7.7f,8.0f,8.2f,8.4f,8.6f),
        50 to listOf(3.3f,4.5f,5.6f,6.4f,7.0f,7.5f,7.9f,8.3f,8.6f,8.9f,9.2f,9.4f,9.6f),
        85 to listOf(3.9f,5.1f,6.3f,7.2f,7.9f,8.4f,8.9f,9.3f,9.6f,9.9f,10.2f,10.5f,10.8f),
        97 to listOf(4.3f,5.7f,7.0f,7.9f,8.6f,9.2f,9.7f,10.2f,10.5f,10.9f,11.2f,11.5f,11.8f),
    )

    /**
     * Any sex other than exactly "boy" gets the girls' curves.
     */
    fun weightForAge(sex: String): Map<Int, List<Float>> = if (sex == "boy") boys else girls

    /** Linearly interpolates [curve] at [ageMonths], clamped to 0..12. */
    fun at(curve: List<Float>, ageMonths: Float): Float {
        // Capping i at 11 keeps i + 1 in range; at 12 months, i = 11 and t - i = 1, giving
        // curve[12].
        val t = ageMonths.coerceIn(0f, 12f); val i = t.toInt().coerceAtMost(11)
        return curve[i] + (curve[i + 1] - curve[i]) * (t - i)
    }

    /** Estimated percentile (3..97) of [kg] at [ageMonths], for that sex. */
    fun percentile(sex: String, ageMonths: Float, kg: Float): Int {
        // Sorting by the percentile key makes pts ascending, so first and last are the 3rd and
        // 97th curves.
        val curves = weightForAge(sex).toSortedMap()
        val pts = curves.entries.map { (p, c) -> p to at(c, ageMonths) } // ascending
        if (kg <= pts.first().second) return pts.first().first
        if (kg >= pts.last().second) return pts.last().first
        for (i in 0 until pts.size - 1) {
            val (p0, v0) = pts[i]; val (p1, v1) = pts[i + 1]
            // For girls at 0 months, 3.45 kg lies between 3.2 (50th) and 3.7 (85th), so f = 0.5
            // and 50 + 35 × 0.5 = 67.5, which is truncated to 67.
            if (kg in v0..v1) { val f = (kg - v0) / (v1 - v0); return (p0 + (p1 - p0) * f).toInt() }
        }
        return 50
    }
}
