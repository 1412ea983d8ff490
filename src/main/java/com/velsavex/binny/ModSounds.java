/*
 * Registers sound events in the binny namespace, each built from an identifier that serves as both
 * its registry key and the event's own id. Static fields and the static block run in textual order
 * on first use of the class. register then adds further sounds that, like those in the static
 * block, are kept in no field.
 */
package com.velsavex.binny;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/**
 * BINNY - Registro única de sonidos.
 */
public final class ModSounds {

    public static final class_3414 ENDING_VOICE =
            registerSound("ending_voice");

    public static final class_3414 INFINITY_AMBIENCE =
            registerSound("infinity_ambience");

    public static final class_3414 BINNY_COLLAR_DIALOGUE =
            registerSound("binny_collar_dialogue");

    public static final class_3414 GOOD_ENDING_VOICE =
            registerSound("good_ending_voice");


    public static final class_3414 EVENT_BASS_HIT =
            registerSound("event_bass_hit");

    public static final class_3414 EVENT_DISTANT_METAL =
            registerSound("event_distant_metal");

    public static final class_3414 EVENT_LOW_RUMBLE =
            registerSound("event_low_rumble");

    static {
        // These run during class initialization, between the surrounding field initializers, but
        // the returned events are discarded, so no field here holds them.
        registerSound("event_whisper");
        registerSound("event_footstep");
        registerSound("event_glitch");
        registerSound("event_metal_scrape");
        registerSound("event_dread_pulse");
        registerSound("event_knock");
        registerSound("event_reverse_breath");
    }

    public static final class_3414 EVENT_HORROR_POOL =
            registerSound("event_horror_pool");

    public static final class_3414 JUMPSCARE_RAAH =
            registerSound("binny_jumpscare_raah");

    public static final class_3414 THATTHING_FOREST_LOOP =
            registerSound("thatthing_forest_loop");

    public static final class_3414 SECRET_VOICE_01 =
            registerSound("binny_secret_voice_01");

    public static final class_3414 SECRET_VOICE_02 =
            registerSound("binny_secret_voice_02");

    public static final class_3414 SECRET_VOICE_03 =
            registerSound("binny_secret_voice_03");

    public static final class_3414 SECRET_VOICE_04 =
            registerSound("binny_secret_voice_04");

    public static final class_3414 SECRET_VOICE_05 =
            registerSound("binny_secret_voice_05");

    private ModSounds() {
    }

    /**
     * The id is built once and passed both to the registry and to the sound factory, so the key
     * and the event's id cannot differ.
     */
    private static class_3414 registerSound(String name) {
        class_2960 id = new class_2960("binny", name);

        return class_2378.method_10230(
                class_7923.field_41172,
                id,
                class_3414.method_47908(id)
        );
    }

    /**
     * Invoking this triggers class initialization first, so every field sound is registered before
     * these; the log line prints before the experiment and record sounds are added.
     */
    public static void register() {
        registerSound("collar_night_scream");
        registerSound("binny_menu_theme");

        System.out.println("[BINNY] Sounds registered.");

        registerSound("experiment_binny_01");
        registerSound("experiment_binny_02");
        registerSound("experiment_binny_03");
        registerSound("experiment_binny_04");
        registerSound("experiment_binny_05");
        registerSound("experiment_binny_06");
        registerSound("experiment_binny_07");
        registerSound("experiment_ambience");

        registerSound("arg_record_01");
        registerSound("arg_record_02");
        registerSound("arg_record_03");
        registerSound("arg_cage_knock");
        registerSound("arg_incident");
    }
}
