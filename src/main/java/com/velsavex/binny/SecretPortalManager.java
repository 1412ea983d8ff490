/*
 * Links the field_25179 world with the secret dimension WORLD. Using the catalyst on a frame
 * accepted by PortalFrame.find calls enter. enter saves the player's position and rotation in a
 * command tag and moves them to 8.5, 64, 8.5 in WORLD. Using the gate block inside WORLD, or
 * standing in the return zone (x in [8, 10), y in [64.7, 68), |z - 4.5| < 0.64), calls leave,
 * which reads that tag back. Each server tick also counts every living player's time in WORLD,
 * passes it to SecretEncounter.observe, and then advances SecretEncounter.tick.
 */
package com.velsavex.binny;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class SecretPortalManager {
    public static final class_5321<class_1937> WORLD=class_5321.method_29179(class_7924.field_41223,new class_2960("binny","thatthing_world"));
    /**
     * The tag is this prefix followed by x:y:z:yaw:pitch. For example, a player at 12.5, 70.0,
     * -3.5 facing 90.0, 0.0 gets the prefix plus "12.5:70.0:-3.5:90.0:0.0". Negative values do not
     * collide with the separator.
     */
    private static final String RETURN="binny_secret_return:";
    /**
     * catalyst, grass and gate are null until register runs. TIMER holds one map of per-player
     * tick counts for each server.
     */
    static class_1792 catalyst;static class_2248 grass,gate;private static final Map<MinecraftServer,Map<UUID,Integer>> TIMER=new WeakHashMap<>();
    /**
     * Must run before any other code here, because ForgottenForest.init and the cabin marker check
     * depend on grass and gate. The catalyst stacks to 16.
     */
    public static void register(){catalyst=class_2378.method_10230(class_7923.field_41178,new class_2960("binny","unknown_catalyst"),new class_1792(new class_1792.class_1793().method_7889(16)));grass=InfinityComplex.block("thatthing_black_grass",0);gate=registerGate();ForgottenForest.init(grass,gate);UseBlockCallback.EVENT.register(SecretPortalManager::use);ServerTickEvents.END_SERVER_TICK.register(SecretPortalManager::tick);CommandRegistrationCallback.EVENT.register((d,r,e)->commands(d));}
    /**
     * Registers the gate block and an item for it under the same id, so the block can also be held
     * and placed.
     */
    private static class_2248 registerGate(){class_4970.class_2251 s=class_4970.class_2251.method_9637().method_9629(-1f,3600000f).method_9634().method_9631(state->8);class_2960 id=new class_2960("binny","thatthing_return_gate");class_2248 b=class_2378.method_10230(class_7923.field_41175,id,new class_2248(s));class_2378.method_10230(class_7923.field_41178,id,new class_1747(b,new class_1792.class_1793()));return b;}
    // Frame scan codes: 1 = iron, 2 = cobblestone, 0 = air, -1 = anything else.
    static class_1269 use(class_1657 p,class_1937 w,class_1268 h,class_3965 hit){if(p.method_7325())return class_1269.field_5811;class_2338 clicked=hit.method_17777();if(w.method_27983().equals(WORLD)){if(!w.method_8320(clicked).method_27852(gate))return class_1269.field_5811;return p instanceof class_3222 sp&&leave(sp)?class_1269.field_5812:class_1269.field_5811;}if(!w.method_27983().equals(class_1937.field_25179)||!p.method_5998(h).method_31574(catalyst))return class_1269.field_5811;var frame=PortalFrame.find(new PortalFrame.Pos(clicked.method_10263(),clicked.method_10264(),clicked.method_10260()),pos->{class_2680 state=w.method_8320(new class_2338(pos.x(),pos.y(),pos.z()));if(state.method_27852(ForgottenForest.iron))return 1;if(state.method_27852(ForgottenForest.cobble))return 2;return state.method_26215()?0:-1;});if(frame==null)return class_1269.field_5811;return p instanceof class_3222 sp&&enter(sp)?class_1269.field_5812:class_1269.field_5811;}
    /**
     * Creates the map for a server on first use. enter sets a player's count to 0, and each tick
     * raises it by one up to WAIT, so a count of 2400 stays at 2400. Each tick also drops players
     * no longer alive in WORLD, and leave removes the player who left.
     */
    static Map<UUID,Integer>timers(MinecraftServer s){return TIMER.computeIfAbsent(s,k->new HashMap<>());}
    // The return point is kept in a command tag; leave() reads it back.
    static boolean enter(class_3222 p){if(!p.method_51469().method_27983().equals(class_1937.field_25179))return false;class_3218 w=p.method_5682().method_3847(WORLD);if(w==null){say(p,"The gate is not responding.");return false;}String tag=RETURN+p.method_23317()+":"+p.method_23318()+":"+p.method_23321()+":"+p.method_36454()+":"+p.method_36455();clearTags(p);p.method_5780(tag);ForgottenForest.buildGate(w);SecretEncounter.ensureCabin(w);p.method_5848();p.method_14251(w,8.5,64,8.5,0,0);p.method_18799(class_243.field_1353);timers(p.method_5682()).put(p.method_5667(),0);return true;}
    /**
     * Tags that do not split into five parts, fail to parse or hold a non-finite value are
     * skipped, and the next tag is tried. The first valid tag wins, and then all return tags and
     * the timer are cleared. If no tag works, the player gets a message and stays where they are.
     */
    static boolean leave(class_3222 p){if(!p.method_51469().method_27983().equals(WORLD))return false;class_3218 target=p.method_5682().method_3847(class_1937.field_25179);if(target==null)return false;for(String tag:p.method_5752())if(tag.startsWith(RETURN)){String[] parts=tag.substring(RETURN.length()).split(":");if(parts.length!=5)continue;try{double x=Double.parseDouble(parts[0]),y=Double.parseDouble(parts[1]),z=Double.parseDouble(parts[2]);float yaw=Float.parseFloat(parts[3]),pitch=Float.parseFloat(parts[4]);if(!Double.isFinite(x)||!Double.isFinite(y)||!Double.isFinite(z)||!Float.isFinite(yaw)||!Float.isFinite(pitch))continue;p.method_5848();p.method_14251(target,x,y,z,yaw,pitch);p.method_18799(class_243.field_1353);timers(p.method_5682()).remove(p.method_5667());clearTags(p);return true;}catch(NumberFormatException ignored){}}say(p,"This gate cannot find the frame you came through.");return false;}
    /**
     * Copies the tags first so removing them does not change the set being iterated.
     */
    static void clearTags(class_3222 p){for(String tag:new ArrayList<>(p.method_5752()))if(tag.startsWith(RETURN))p.method_5738(tag);}
    /**
     * Registers two commands that need permission level 2. thatthingtest calls enter directly,
     * skipping the frame and catalyst checks, though enter still requires the field_25179 world.
     */
    static void commands(CommandDispatcher<class_2168>d){d.register(class_2170.method_9247("thatthingtest").requires(s->s.method_9259(2)).executes(c->enter(c.getSource().method_9207())?1:0));SecretEncounter.addTestCommand(d);}
    // Stepping into the return zone sends the player back; everyone else's time in the world is counted.
    static void tick(MinecraftServer srv){Map<UUID,Integer> live=timers(srv);Set<UUID> nearby=new HashSet<>();boolean built=false;for(class_3222 p:srv.method_3760().method_14571()){if(!p.method_51469().method_27983().equals(WORLD)||!p.method_5805())continue;double x=p.method_23317(),y=p.method_23318(),z=p.method_23321();if(x>=8&&x<10&&y>=64.7&&y<68&&Math.abs(z-4.5)<.64&&leave(p))continue;nearby.add(p.method_5667());if(!built)built=ForgottenForest.around(p);if(!p.method_7325())SecretEncounter.observe(live.compute(p.method_5667(),(k,v)->v==null?1:Math.min(v+1,SecretEncounter.WAIT)),p);}live.keySet().retainAll(nearby);SecretEncounter.tick(srv);}
    /**
     * Every message sent here is also passed to CoopHorror.
     */
    static void say(class_3222 p,String s){p.method_7353(class_2561.method_43470(s),false);CoopHorror.onSecretChat(p,s);}
}
