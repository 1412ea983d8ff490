/*
 * Runs a scripted two-actor scene in the secret world, one scene per server. begin checks the
 * player, prepares the world, spawns ThatThing, places the player and records a Scene in ACTIVE.
 * tick is called every server tick: it finds the player again by UUID, adds Binny at tick 5, fires
 * dialogue cues in tick order, plays the fight beats relative to SecretDialogue.CLASH, and at
 * SecretDialogue.END adds the COMPLETED tag. cleanup always releases SecretSceneLock, handles both
 * actors and removes the Scene, so a later begin can start a new scene.
 */
package com.velsavex.binny;

import com.velsavex.binny.entity.BinnyEntity;
import com.velsavex.binny.entity.ModEntities;
import com.velsavex.binny.entity.ThatThingEntity;
import com.mojang.brigadier.CommandDispatcher;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1308;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3492;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

/**
 * ThatThing's secret ending cutscene: actor setup (positions/facing), the
 * scripted dialogue, the fight animation beats, and cleanup/state-marking.
 */
public final class SecretEncounter {
    /**
     * WAIT is the cap on the per-player tick count that SecretPortalManager.tick keeps; COMPLETED
     * is added as a tag when the scene ends normally or when Binny fails to spawn.
     */
    static final int WAIT = 2400; static final String COMPLETED = "binny_secret_ending_seen";
    static final double ACTORS_Z = 11.5;
    /**
     * Y is the height used both for the actors and for where begin places the player.
     */
    static final double BINNY_X = 3.5, THATTHING_X = 8.5, Y = 64;
    static final class_2960 CABIN = new class_2960("binny", "forgotten_cabin");
    static final class_2338 CABIN_POS = new class_2338(14, 63, 6);
    static final class_2338 CABIN_MARK = new class_2338(14, 2, 6);
    /**
     * Keyed by server in a weak map so a stopped server's scene can be collected; begin refuses to
     * start while the server already has an entry.
     */
    static final Map<MinecraftServer, Scene> ACTIVE = new WeakHashMap<>();
    /**
     * The player is held by UUID, so tick finds them again each time. tick counts scene ticks from
     * 1, and next indexes the first dialogue cue that has not fired yet.
     */
    static final class Scene{final class_3218 world;final UUID player;final BinnyEntity binny;final ThatThingEntity thatthing;int tick=0,next=0;Scene(class_3222 p,class_3218 w,BinnyEntity b,ThatThingEntity t){player=p.method_5667();world=w;binny=b;thatthing=t;}}

    // A black-grass block at CABIN_MARK records that the cabin has already been placed.
    static void ensureCabin(class_3218 w){if(w.method_8320(CABIN_MARK).method_27852(SecretPortalManager.grass))return;ForgottenForest.build(w,0,0);ForgottenForest.build(w,1,0);var t=w.method_14183().method_15094(CABIN).orElse(null);if(t!=null&&t.method_15172(w,CABIN_POS,CABIN_POS,new class_3492().method_15133(true),class_5819.method_43047(),2))w.method_8652(CABIN_MARK,SecretPortalManager.grass.method_9564(),2);}
    /**
     * The count arriving here is already capped at WAIT by the caller.
     */
    static void observe(int timer,class_3222 p){SecretSanctum.observe(timer,p);}

    /** Debug/op only: /thatthingscenetest — starts ThatThing's ending scene immediately. */
    static void addTestCommand(CommandDispatcher<class_2168>d){d.register(class_2170.method_9247("thatthingscenetest").requires(s->s.method_9259(2)).executes(c->{class_3222 p=c.getSource().method_9207();if(begin(p))return 1;SecretPortalManager.say(p,"Enter ThatThing's world before starting the scene.");return 0;}));}

    /**
     * Sets the same position, yaw and zero velocity as position, and also turns on four mob flags;
     * used once per actor before it is added to the world.
     */
    static void configure(class_1308 m,double x,float yaw){m.method_5808(x,Y,66.5,yaw,0);ActorFacing.apply(m,yaw);m.method_5977(true);m.method_5684(true);m.method_5875(true);m.method_5803(true);m.method_18799(class_243.field_1353);}
    /**
     * Fails without side effects if a scene already runs, the player is spectating or not alive,
     * or the player is outside WORLD. Only ThatThing is added here, and Binny is held until tick
     * 5. If adding ThatThing fails, both new actors are dropped.
     */
    static boolean begin(class_3222 p){MinecraftServer srv=p.method_5682();class_3218 w=p.method_51469();if(ACTIVE.containsKey(srv)||p.method_7325()||!p.method_5805()||!w.method_27983().equals(SecretPortalManager.WORLD))return false;ensureCabin(w);SecretSanctum.ensure(w);ForgottenForest.build(w,0,0);ForgottenForest.build(w,0,1);ThatThingEntity that=ModEntities.SECRET_THING.method_5883(w);BinnyEntity binny=ModEntities.BINNY.method_5883(w);if(that==null||binny==null)return false;configure(that,THATTHING_X,90);configure(binny,BINNY_X,-90);if(!w.method_8649(that)){that.method_31472();binny.method_31472();return false;}p.method_5848();p.method_14251(w,6,Y,57.5,0,1.5f);p.method_18799(class_243.field_1353);ACTIVE.put(srv,new Scene(p,w,binny,that));SecretSceneLock.start(p);CoopHorror.onSecretBegin(p);return true;}

    /**
     * SecretSceneLock.tick runs on every server tick, even when no scene is active.
     */
    static void tick(MinecraftServer srv){SecretSceneLock.tick();Scene s=ACTIVE.get(srv);if(s==null)return;class_3222 p=null;for(class_3222 c:srv.method_3760().method_14571())if(c.method_5667().equals(s.player)){p=c;break;}
        // If the player has left, changed world or died, the scene ends without COMPLETED. Facing
        // is paired again on every tick.
        if(p==null||p.method_51469()!=s.world||!p.method_5805()){cleanup(srv,s);return;}final int t=++s.tick;ActorFacing.pair(s.binny,s.thatthing);
        // Binny is spawned a few ticks in; if that fails the scene ends and still counts as seen.
        if(t==5){s.thatthing.playSecretIdle();if(!s.world.method_8649(s.binny)){cleanup(srv,s);p.method_5780(COMPLETED);return;}}
        if(t==8)s.binny.playFightIdle();
        // Each dialogue cue fires once the scene reaches its tick.
        while(s.next<SecretDialogue.LINES.length&&t>=SecretDialogue.LINES[s.next].tick()){SecretDialogue.Cue c=SecretDialogue.LINES[s.next++];if(c.voice()>=0)p.method_17356(voice(c.voice()),class_3419.field_15250,1f,1f);SecretPortalManager.say(p,c.text());}
        // Fight beats, counted from scene tick 667.
        int lt=t-SecretDialogue.CLASH;
        // lt is 0 on the tick equal to CLASH.
        if(lt==0)s.thatthing.playSecretLunge();
        // ThatThing slides left over lt 0 to 7, from 8.5 to 8.5 - 7*0.42 = 5.56.
        if(lt>=0&&lt<8)position(s.thatthing,THATTHING_X-lt*0.42,90);
        if(lt==7)s.binny.playHit();
        if(lt==11)s.binny.playAttack01();
        // Binny steps right over lt 11 to 17, from 3.5 to 3.5 + 6*0.26 = 5.06.
        if(lt>=11&&lt<=17)position(s.binny,BINNY_X+(lt-11)*0.26,-90);
        if(lt==16)s.thatthing.playSecretReact();
        // Both actors glide back linearly. At lt 17, f = 0 puts Binny at 5.06 and ThatThing at
        // 5.56, matching where they stopped. At lt 24, f = 1 returns them to 3.5 and 8.5.
        if(lt>=17&&lt<=24){double f=(lt-17)/7.0;position(s.binny,BINNY_X+1.56*(1-f),-90);position(s.thatthing,THATTHING_X-2.94*(1-f),90);}
        if(lt==26){s.binny.playFightIdle();s.thatthing.playSecretIdle();}
        if(t==SecretDialogue.END){p.method_5780(COMPLETED);SecretPortalManager.say(p,"Secret Ending — The Forgotten One");cleanup(srv,s);}
    }

    static void position(class_1308 m,double x,float yaw){m.method_5808(x,Y,66.5,yaw,0);ActorFacing.apply(m,yaw);m.method_18799(class_243.field_1353);}

    /**
     * Each actor is handled only if it does not already report the checked state.
     */
    static void cleanup(MinecraftServer srv,Scene s){SecretSceneLock.finish();if(!s.binny.method_31481())s.binny.method_31472();if(!s.thatthing.method_31481())s.thatthing.method_31472();ACTIVE.remove(srv);}

    /**
     * Maps cue voice indices 0 to 4 to the five secret voices and throws for any other index. tick
     * never calls this for negative indices. Every lookup is also reported to CoopHorror.
     */
    static class_3414 voice(int i){class_3414 sound=switch(i){case 0->ModSounds.SECRET_VOICE_01;case 1->ModSounds.SECRET_VOICE_02;case 2->ModSounds.SECRET_VOICE_03;case 3->ModSounds.SECRET_VOICE_04;case 4->ModSounds.SECRET_VOICE_05;default->throw new IllegalArgumentException("voice "+i);};CoopHorror.onSecretVoice(sound);return sound;}
}
