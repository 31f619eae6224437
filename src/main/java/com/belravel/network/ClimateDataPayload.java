/*
 * Carries the world's total CO2 and sea level as one payload under the belravel:climate_data ID,
 * and CODEC converts it to and from a buffer.
 */
package com.belravel.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record ClimateDataPayload(double totalCO2, int seaLevel) implements class_8710 {
    public static final class_8710.class_9154<ClimateDataPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("belravel", "climate_data"));

    public static final class_9139<class_2540, ClimateDataPayload> CODEC =
        class_9139.method_56438(
            (ClimateDataPayload value, class_2540 buf) -> {
                // The writer puts the double first and then the int, and the reader below reads
                // them in that same order; reordering only one side would misread both fields.
                buf.method_52940(value.totalCO2());
                buf.method_53002(value.seaLevel());
            },
            (class_2540 buf) -> new ClimateDataPayload(buf.readDouble(), buf.readInt())
        );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
