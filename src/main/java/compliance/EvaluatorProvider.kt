/*
 * Contract for creating an Evaluator, which RegulationEvaluatorProvider implements by regulation.
 */
package compliance

import evaluator.Evaluator

interface EvaluatorProvider {
    fun createEvaluator(): Evaluator
}
