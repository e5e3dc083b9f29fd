package app.preferences

import com.a11.compliance.core.checker.evaluator.Evaluator
import com.a11.compliance.core.data.internal.persistence.model.EvaluatorInfo
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import java.util.Calendar

/**
 * A rule answered from the stored compliance preferences. [kind] 0: the user is at least
 * [EvaluatorInfo.value] years old (by the stored birth year; unknown fails); 1: the IAB US privacy
 * string does not carry an opt-out of sale.
 */
internal class SharedPreferencesEvaluator(
    private val sharedPreferencesData: SharedPreferencesDataProvider,
    private val kind: Int,
) : Evaluator {

    override fun b(info: EvaluatorInfo): Boolean = when (kind) {
        0 -> {
            val birthYear = sharedPreferencesData.getBirthYear()
            birthYear != null && Calendar.getInstance().get(Calendar.YEAR) - birthYear >= (info.value ?: 0)
        }
        // Third character of e.g. "1YNN": 'Y' when the user opted out of the sale of data.
        else -> sharedPreferencesData.getString("IABUSPrivacy_String")?.getOrNull(2) != 'Y'
    }
}
