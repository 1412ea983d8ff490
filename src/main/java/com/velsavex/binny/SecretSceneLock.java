package com.velsavex.binny;

import net.minecraft.class_243;
import net.minecraft.class_3222;

/** Holds the secret scene's player at the viewpoint (position and look, no velocity) from start to finish. */
final class SecretSceneLock {
    private static class_3222 player;private static double x,y,z;private static float yaw,pitch;
    private SecretSceneLock(){}

    static void start(class_3222 p){player=p;x=p.method_23317();y=p.method_23318();z=p.method_23321();yaw=p.method_36454();pitch=p.method_36455();}
    static void tick(){if(player==null)return;player.method_14251(player.method_51469(),x,y,z,yaw,pitch);player.method_18799(class_243.field_1353);}
    static void finish(){player=null;}
}
