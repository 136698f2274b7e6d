package com.garlano.eimboxpremium.ui.marks

/**
 * Lower-case alias that just returns markObt, visible only in this file.
 */
private val CalculationResult.markobt: Double
    get() = markObt
