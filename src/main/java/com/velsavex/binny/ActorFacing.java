package com.velsavex.binny;

import com.velsavex.binny.entity.BinnyEntity;
import com.velsavex.binny.entity.ThatThingEntity;

import net.minecraft.class_1308;

/** Turns a scene actor as a whole: yaw, body yaw and head yaw together. */
final class ActorFacing {
    private ActorFacing(){}

    static void apply(class_1308 mob,float yaw){mob.method_36456(yaw);mob.method_5636(yaw);mob.method_5847(yaw);}
    static void pair(BinnyEntity binny,ThatThingEntity thatThing){apply(binny,toward(binny,thatThing));apply(thatThing,toward(thatThing,binny));}
    static float toward(class_1308 from,class_1308 to){return(float)Math.toDegrees(Math.atan2(-(to.method_23317()-from.method_23317()),to.method_23321()-from.method_23321()));}
}
