package com.velsavex.binny;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Where and when ThatThing's scene plays: it begins once a player has spent WAIT ticks in the forest without
 * having seen it, on a flat black-grass clearing (x 2..9, z 56..67) that holds the viewpoint and both actors.
 */
final class SecretSanctum {
    static final Set<class_3218> DONE = Collections.newSetFromMap(new WeakHashMap<>());
    private SecretSanctum(){}

    static void observe(int timer,class_3222 p){if(timer>=SecretEncounter.WAIT&&!p.method_5752().contains(SecretEncounter.COMPLETED))SecretEncounter.begin(p);}

    // The forest chunks under the clearing are built first, so building them later cannot bury the scene.
    static void ensure(class_3218 w){if(!DONE.add(w))return;ForgottenForest.build(w,0,3);ForgottenForest.build(w,0,4);class_2680 floor=SecretPortalManager.grass.method_9564(),air=class_2246.field_10124.method_9564();
        for(int x=2;x<=9;x++)for(int z=56;z<=67;z++){w.method_8652(new class_2338(x,63,z),floor,2);for(int y=64;y<=66;y++)w.method_8652(new class_2338(x,y,z),air,2);}}
}
