/*
 * Makes other players share one player's scripted scare scenes. When a jumpscare, fight or secret
 * scene starts, players in the owner's world are stored as Follow entries with their previous game
 * mode, switched to the mode from spectatorMode(), and moved or sent packets and chat.
 * onServerTick advances a shared tick counter. It removes expired night mobs and restores
 * followers whose scene has ended, and it sends jumpscare followers onward once their teleport
 * tick arrives. Every game call goes through reflection helpers that look up methods by name and
 * argument types, and fields by name.
 */
package com.velsavex.binny;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public final class CoopHorror {

    private static final Map<UUID, Long> lastEvent = new HashMap<>();
    private static final IdentityHashMap<Object, Long> worldStart = new IdentityHashMap<>();
    /**
     * Keyed by the follower's UUID, so a player holds at most one entry per scene kind; each entry
     * keeps the game mode to restore on removal.
     */
    private static final Map<UUID, Follow> jumpscareFollowers = new HashMap<>();
    private static final Map<UUID, Follow> fightFollowers = new HashMap<>();
    private static final Map<UUID, Follow> secretFollowers = new HashMap<>();
    /**
     * Each entry holds a spawned mob and the absolute tick at which onServerTick removes it.
     */
    private static final List<Temporary> nightCollars = new ArrayList<>();
    private static final IdentityHashMap<Object, IdentityHashMap<Object, Boolean>> frozenAnimals = new IdentityHashMap<>();
    /**
     * Labels already reported, so each label prints at most once per run, even if later failures
     * under it have other causes.
     */
    private static final Set<String> shownErrors = new HashSet<>();
    /**
     * Raised once per onServerTick call; cooldowns, expiries and teleport times are all counted in
     * this unit.
     */
    private static long tick;
    /**
     * Starting at -1000 lets the first jumpscare pass the cooldown at tick 0, since 0 - (-1000) =
     * 1000 is not below 1000.
     */
    private static long lastGroupJumpTick = -1000;
    private static long lastNightTick = -10000;
    /**
     * Set when a group jumpscare starts and cleared by onServerTick once jumpscareFollowers is
     * empty.
     */
    private static boolean groupJumpInProgress;

    private CoopHorror() {}

    private static void error(String where, Throwable t) {
        if (shownErrors.add(where)) {
            System.err.println("[BINNY COOP] " + where + ": " + t.getClass().getSimpleName() + ": " + t.getMessage());
        }
    }

    // Finds a declared method by name and argument types anywhere in the class hierarchy.
    private static Method method(Class<?> c, String n, Object... a) throws NoSuchMethodException {
        // Walks from c up through its superclasses, so a match declared in the most derived class
        // wins; non-public matches are made accessible before they are returned.
        for (Class<?> k = c; k != null; k = k.getSuperclass()) for (Method m : k.getDeclaredMethods()) {
            if (m.getName().equals(n) && m.getParameterCount() == a.length && matches(m.getParameterTypes(), a)) { m.setAccessible(true); return m; }
        }
        throw new NoSuchMethodException(c.getName()+"."+n+"/"+a.length);
    }
    // Primitive parameters accept only int, long, boolean, float and double boxes of the same type.
    private static boolean matches(Class<?>[] p, Object[] a) {
        // A null argument matches any parameter type. A primitive parameter matches only a box of
        // exactly that type, so an Integer never matches a long or double parameter; this is why
        // callers pass 0f, .5 or 200.5 literals of the exact type.
        for (int i=0;i<p.length;i++) { if(a[i]==null) continue; Class<?> t=p[i]; if(t.isPrimitive()) { if((t!=int.class||!(a[i] instanceof Integer))&&(t!=long.class||!(a[i] instanceof Long))&&(t!=boolean.class||!(a[i] instanceof Boolean))&&(t!=float.class||!(a[i] instanceof Float))&&(t!=double.class||!(a[i] instanceof Double)))return false; } else if(!t.isAssignableFrom(a[i].getClass())) return false; }
        return true;
    }
    /**
     * call resolves against the runtime class of the receiver; invoke calls a static method with a
     * null receiver.
     */
    private static Object call(Object o, String n, Object... a) throws Exception { return method(o.getClass(), n, a).invoke(o,a); }
    private static Object invoke(Class<?> c, String n, Object... a) throws Exception { return method(c, n, a).invoke(null,a); }
    /**
     * Unlike method(), these field helpers read only the exact class's declared fields, so an
     * inherited field throws NoSuchFieldException.
     */
    private static Object field(Class<?> c, String n) throws Exception { Field f=c.getDeclaredField(n); f.setAccessible(true); return f.get(null); }
    private static Object field(Object o, String n) throws Exception { Field f=o.getClass().getDeclaredField(n); f.setAccessible(true); return f.get(o); }
    private static void setField(Object o, String n, Object v) throws Exception { Field f=o.getClass().getDeclaredField(n); f.setAccessible(true); f.set(o,v); }
    @SuppressWarnings("unchecked") private static Map<Object,Object> map(Class<?> c, String n) throws Exception { return (Map<Object,Object>)field(c,n); }
    private static Class<?> cls(String n) throws Exception { return Class.forName(n); }
    private static Object server(Object p) throws Exception {return call(p,"method_5682");}
    private static Object world(Object p) throws Exception {return call(p,"method_51469");}
    private static UUID uuid(Object p) throws Exception {return (UUID)call(p,"method_5667");}
    private static Iterable<?> players(Object s) throws Exception {return (Iterable<?>)call(call(s,"method_3760"),"method_14571");}
    private static double x(Object e) throws Exception{return((Number)call(e,"method_23317")).doubleValue();}
    private static double y(Object e) throws Exception{return((Number)call(e,"method_23318")).doubleValue();}
    private static double z(Object e) throws Exception{return((Number)call(e,"method_23321")).doubleValue();}
    /**
     * Uses horizontal distance only, with y ignored, and compares squares to avoid a root: points
     * 60 and 80 apart in x and z give 3600 + 6400 = 10000 <= 100*100, which counts as close. Both
     * must also be in the same world object.
     */
    private static boolean close(Object a, Object b, double d) throws Exception { double dx=x(a)-x(b),dz=z(a)-z(b);return dx*dx+dz*dz<=d*d&&world(a)==world(b); }
    private static boolean inOverworld(Object p) throws Exception { Object w=world(p); Object key=call(w,"method_27983"); return key.equals(field(cls("net.minecraft.class_1937"),"field_25179")); }
    private static Object gameMode(Object p) throws Exception { return call(field(p,"field_13974"),"method_14257"); }
    private static void setGameMode(Object p, Object m) throws Exception { call(p,"method_7336",m); }
    private static Object spectatorMode() throws Exception { return field(cls("net.minecraft.class_1934"),"field_9219"); }

    private static void send(Object p, String s) {
        // Failures are reported under "chat" and never propagate to the caller.
        try { Object t=invoke(cls("net.minecraft.class_2561"),"method_43470",s); call(p,"method_7353",t,false); } catch(Throwable e){ error("chat", e); }
    }
    private static void play(Object p, String sound, float volume, float pitch) {
        // Builds an identifier in the "binny" namespace from the sound name, resolves it through a
        // registry field and plays it to p; any failure is reported under "sound".
        try { Object id=cls("net.minecraft.class_2960").getConstructor(String.class,String.class).newInstance("binny",sound); Object e=call(field(cls("net.minecraft.class_7923"),"field_41172"),"method_10223",id); Object cat=field(cls("net.minecraft.class_3419"),"field_15251"); call(p,"method_17356",e,cat,volume,pitch); } catch(Throwable e){ error("sound", e); }
    }

    public static void dispatchRandomEvent(Object player) {
        CoopHorrorRepair.dispatch(player);
    }

    private static boolean isNight(Object w) throws Exception { long t=((Number)call(w,"method_8532")).longValue()%24000; return t>=13000&&t<=23000; }
    private static boolean anySawCollar(Object server) throws Exception { for(Object p:players(server)) if(((Set<?>)call(p,"method_5752")).contains("binny_collar_seen"))return true; return false; }
    private static void spawnNightCollar(Object p) {
        try {
            Object w=world(p); Object collar=call(field(cls("com.velsavex.binny.entity.ModEntities"),"COLLAR"),"method_5883",w); if(collar==null)return;
            double ang=ThreadLocalRandom.current().nextDouble(0,Math.PI*2); int x=(int)Math.floor(x(p)+Math.cos(ang)*18),z=(int)Math.floor(z(p)+Math.sin(ang)*18); Object pos=invoke(cls("com.velsavex.binny.RandomEventManager"),"findWatcherSpawnPosition",w,x,z,(int)Math.floor(y(p))); call(collar,"method_5808",((Number)call(pos,"method_10263")).doubleValue()+.5,((Number)call(pos,"method_10264")).doubleValue(),((Number)call(pos,"method_10260")).doubleValue()+.5,0f,0f); call(collar,"method_5977",false); call(w,"method_8649",collar); nightCollars.add(new Temporary(collar,tick+20*15));
            for(Object q:players(server(p))) if(close(p,q,100)){play(q,"collar_night_scream",.9f,.75f);send(q,"... something is breathing in the dark.");}
        } catch(Throwable e){error("night Collar", e);}
    }

    /**
     * Called by onServerTick only when tick is a multiple of 4.
     */
    private static void tickAnimals(Object server) {
        CoopHorrorRepair.animalTick(server);
    }
    public static void onJumpscareBegin(Object owner) {
        try {
            // At most one group jumpscare at a time, with a 1000-tick gap between starts: if the
            // last start was at tick 500, a call at tick 1200 returns because 700 < 1000.
            if (groupJumpInProgress || tick-lastGroupJumpTick<1000) return;
            groupJumpInProgress=true; lastGroupJumpTick=tick; Object w=world(owner);
            // The 1E06 radius admits in practice any player in the same world. A player who is
            // already following keeps their first entry, so their saved mode is not overwritten by
            // the spectator mode.
            for(Object p:players(server(owner))) if(p!=owner&&world(p)==w&&close(owner,p,1E06) && !jumpscareFollowers.containsKey(uuid(p))) { jumpscareFollowers.put(uuid(p),new Follow(p,gameMode(p),owner)); setGameMode(p,spectatorMode()); invoke(cls("com.velsavex.binny.BinnyJumpscareManager"),"packet",p,1,10); }
        } catch(Throwable e){error("jumpscare group", e);}
    }
    public static void onJumpscareImpact(Object owner) {
        // Iterates over a copy of the values. It marks only this owner's followers to be finished
        // four ticks later by the jumpscare loop in onServerTick.
        try { for(Follow f:new ArrayList<>(jumpscareFollowers.values())) if(f.owner==owner){invoke(cls("com.velsavex.binny.BinnyJumpscareManager"),"packet",f.player,2,20);f.teleportAt=tick+4;} } catch(Throwable e){error("jumpscare impact", e);}
    }
    /**
     * Returns true if the player already hosts a scene, already follows one, or has just joined
     * one. It returns false when no host is in the same world or when reflection fails.
     */
    public static boolean joinExistingFight(Object player) {
        try {
            // The scenes map's keys are treated as player UUIDs, both here and in the fight loop
            // of onServerTick.
            Map<Object,Object>scenes=map(cls("com.velsavex.binny.InfinityFightManager"),"scenes");if(scenes.containsKey(uuid(player)))return true;Object host=null;
            for(Object id:scenes.keySet()){Object p=playerByUuid(server(player),(UUID)id);if(p!=null&&world(p)==world(player)){host=p;break;}}
            // The old game mode is captured before the switch so that onServerTick can restore it
            // when the host's scene ends.
            if(host==null)return false; UUID u=uuid(player); if(fightFollowers.containsKey(u))return true;fightFollowers.put(u,new Follow(player,gameMode(player),host));setGameMode(player,spectatorMode());call(player,"method_14251",world(player),200.5,91.5,194.5,0f,0f);send(player,"<Binny> ...");return true;
        } catch(Throwable e){error("fight join", e);return false;}
    }
    /**
     * Tags every player in the revealing player's world, not only players near them.
     */
    public static void onCollarRevealed(Object p) { try { Object s=server(p);Object w=world(p);for(Object q:players(s))if(world(q)==w)call(q,"method_5780","binny_collar_seen"); } catch(Throwable e){error("collar memory", e);} }
    /**
     * Linear scan of the player list; returns null when no UUID matches.
     */
    private static Object playerByUuid(Object server, UUID id) throws Exception { for(Object p:players(server)) if(uuid(p).equals(id)) return p; return null; }

    /**
     * Followers are placed at fixed coordinates; onServerTick puts them back there every sixth
     * tick while the encounter lasts.
     */
    public static void onSecretBegin(Object owner) { try { Object w=world(owner); for(Object p:players(server(owner))) if(p!=owner&&world(p)==w&&!secretFollowers.containsKey(uuid(p))){secretFollowers.put(uuid(p),new Follow(p,gameMode(p),owner));setGameMode(p,spectatorMode());call(p,"method_14251",w,6.0,64.0,57.5,0f,0f);send(p,"... you are not alone in this memory.");} } catch(Throwable e){error("secret group", e);} }
    public static void onSecretChat(Object owner, String m){ try{for(Follow f:secretFollowers.values())if(f.owner==owner)send(f.player,m);}catch(Throwable e){error("secret dialogue", e);} }
    /**
     * Unlike the chat relays, this plays the sound to every secret follower, whatever their owner.
     */
    public static void onSecretVoice(Object e){try{Object cat=field(cls("net.minecraft.class_3419"),"field_15250");for(Follow f:secretFollowers.values())call(f.player,"method_17356",e,cat,1f,1f);}catch(Throwable t){error("secret shared voice", t);}}
    public static void onFightChat(Object owner,String m){try{for(Follow f:fightFollowers.values())if(f.owner==owner)send(f.player,m);}catch(Throwable e){error("shared dialogue", e);}}

    /**
     * The tick is raised first, so cooldowns and expiries compare against the new value. The whole
     * sync sits in one try, so a failure skips the remaining sections for that tick, while the
     * afterServerTick call after the catch still runs.
     */
    public static void onServerTick(Object server) {
        tick++;if(tick%4==0)tickAnimals(server);
        try {
            /* Night */

            for(Iterator<Temporary>it=nightCollars.iterator();it.hasNext();){Temporary t=it.next();if(tick>=t.expiry){call(t.mob,"method_31472");it.remove();}}

            /* Fight */
            Map<Object,Object>scenes=map(cls("com.velsavex.binny.InfinityFightManager"),"scenes");
            // A fight follower is released once its host's UUID is no longer a key in scenes.
            // Their mode is restored and their UUID is added to completedPlayers. Removal goes
            // through the iterator to avoid a ConcurrentModificationException.
            for(Iterator<Map.Entry<UUID,Follow>>it=fightFollowers.entrySet().iterator();it.hasNext();){Follow f=it.next().getValue();if(!scenes.containsKey(uuid(f.owner))){setGameMode(f.player,f.oldMode);((Set<UUID>)field(cls("com.velsavex.binny.InfinityFightManager"),"completedPlayers")).add(uuid(f.player));it.remove();}}

            /* Secret */
            Map<Object,Object>active=map(cls("com.velsavex.binny.SecretEncounter"),"ACTIVE");
            // ACTIVE is checked for the server object, not the owner, so every secret follower is
            // released together. While it is active, each follower is pinned every sixth tick by
            // teleport and a velocity reset.
            for(Iterator<Map.Entry<UUID,Follow>>it=secretFollowers.entrySet().iterator();it.hasNext();){Follow f=it.next().getValue();if(!active.containsKey(server)){setGameMode(f.player,f.oldMode);it.remove();} else if(tick%6==0){Object w=world(f.player);call(f.player,"method_14251",w,6.0,64.0,57.5,0f,0f);call(f.player,"method_18799",field(cls("net.minecraft.class_243"),"field_1353"));}}
            /* Jumpscare group */
            for(Iterator<Map.Entry<UUID,Follow>>it=jumpscareFollowers.entrySet().iterator();it.hasNext();){Follow f=it.next().getValue();if(f.teleportAt<0){if(tick-f.started>20*30){setGameMode(f.player,f.oldMode);it.remove();}continue;}if(tick<f.teleportAt)continue;setGameMode(f.player,f.oldMode);invoke(cls("com.velsavex.binny.InfinityComplex"),"enter",f.player);call(f.player,"method_5780","binny_infinity_reached");it.remove();}
            // Releases the lock only after every jumpscare follower is gone; a new group still
            // needs the 1000-tick cooldown.
            if(jumpscareFollowers.isEmpty())groupJumpInProgress=false;
        } catch(Throwable e){error("scene synchronizer", e);}CoopHorrorRepair.afterServerTick(server);
    }
    private static IdentityHashMap newFrozenAnimals(Object d){return new IdentityHashMap<>();}
    /**
     * started is taken from tick at creation and drives the 600-tick timeout; teleportAt stays -1
     * until onJumpscareImpact sets it.
     */
    static class Follow { final Object player; final Object oldMode; final Object owner; final long started; long teleportAt=-1; Follow(Object p,Object o,Object h){player=p;oldMode=o;owner=h;started=tick;} }
    /**
     * expiry is an absolute tick value that is compared directly against tick.
     */
    static class Temporary { final Object mob; final long expiry; Temporary(Object m,long e){mob=m;expiry=e;} }
}
