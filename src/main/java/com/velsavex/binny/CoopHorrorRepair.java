/*
 * Runs shared horror events for every player in the same overworld world and makes animals turn to
 * face nearby players for a fixed window. All game and mod calls go through the reflective helpers
 * meth, call, stat and val, so a renamed member fails at run time inside the catch blocks instead
 * of at compile time. State is kept in static identity maps keyed by world or entity objects, and
 * two counters advance on separate server hooks: afterServerTick drives ticks for event throttling
 * and animalTick drives animalTicks for the gaze window. dispatch writes selected while an event
 * runs so that pickIndex can read it.
 */
package com.velsavex.binny;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

public final class CoopHorrorRepair {
	private CoopHorrorRepair() {}

	/**
	 * Tick count of each world's last dispatch, used to drop a second dispatch for the same world
	 * within 2 ticks.
	 */
	private static final Map<Object,Long> nextEvents = new IdentityHashMap<Object,Long>();
	private static final Map<Object,Long> animalStarts = new IdentityHashMap<Object,Long>();
	private static final Set<Object> animalCompleted = Collections.newSetFromMap(new IdentityHashMap<>());
	private static final Map<Object,Long> skyStarts = new IdentityHashMap<Object,Long>();
	private static final Set<Object> skyTriggered = Collections.newSetFromMap(new IdentityHashMap<>());
	/**
	 * For each world, every animal's value from method_5987, saved the first time the gaze touches
	 * it so restore can write it back.
	 */
	private static final Map<Object,Map<Object,Boolean>> animalStates = new IdentityHashMap<Object,Map<Object,Boolean>>();
	private static final Map<Object,NightStalker> stalkers = new IdentityHashMap<Object,NightStalker>();
	private static long ticks;
	private static long animalTicks;
	/**
	 * Index of the event being run, or -1 outside dispatch; read by pickIndex.
	 */
	private static int selected = -1;
	private static final String[] WHISPERS = {
		"come to me...","behind you.","don't turn around.","I can hear you.",
		"you were never alone.","I know your name."
	};

	private static class NightStalker {
		final Object target;
		final long born;
		long lastAttack = -(1L<<62);
		long lastCry = -(1L<<62);
		long lastWalk = -(1L<<62);
		NightStalker(Object target, long born) { this.target = target; this.born = born; }
	}

	// Finds a method by name whose parameter types accept the given arguments, treating primitives as their boxed types.
	private static Method meth(Class<?> type, String name, Object... args) throws NoSuchMethodException {
		// Walks from the class up through its superclasses, so a subclass method wins over a
		// superclass one with the same shape; among same-shape overloads, the first returned by
		// getDeclaredMethods is taken.
		for(Class<?> c=type;c!=null;c=c.getSuperclass()) {
			for(Method method:c.getDeclaredMethods()) {
				if(!method.getName().equals(name)||method.getParameterCount()!=args.length) continue;
				Class<?>[] types=method.getParameterTypes();
				boolean match=true;
				for(int j=0;j<types.length;j++) {
					// A null argument matches any parameter type.
					if(args[j]==null) continue;
					Class<?> parameter=types[j];
					// Only int, long, float, double and boolean are boxed here; a short, byte or
					// char parameter stays primitive and never matches a boxed argument.
					if(parameter.isPrimitive()) parameter=parameter==int.class?Integer.class:parameter==long.class?Long.class:parameter==float.class?Float.class:parameter==double.class?Double.class:parameter==boolean.class?Boolean.class:parameter;
					if(!parameter.isAssignableFrom(args[j].getClass())) { match=false; break; }
				}
				if(match) { method.setAccessible(true); return method; }
			}
		}
		throw new NoSuchMethodException(type.getName()+"."+name+"/"+args.length);
	}

	private static Object call(Object target, String name, Object... args) throws Exception { return meth(target.getClass(),name,args).invoke(target,args); }
	private static Object stat(Class<?> type, String name, Object... args) throws Exception { return meth(type,name,args).invoke(null,args); }
	/**
	 * Searches superclasses for the field; a null target reads a static field.
	 */
	private static Object val(Class<?> type, String name, Object target) throws Exception { for(Class<?> c=type;c!=null;c=c.getSuperclass()) try { Field f=c.getDeclaredField(name); f.setAccessible(true); return f.get(target); } catch(NoSuchFieldException e) {} throw new NoSuchFieldException(name); }
	@SuppressWarnings("unchecked") private static <T> T raw(Class<?> type, String name, Object target) throws Exception { return (T) val(type,name,target); }
	private static Class<?> clazz(String name) throws Exception { return Class.forName(name); }
	private static Object world(Object player) throws Exception { return call(player,"method_51469"); }
	private static Object srv(Object player) throws Exception { return call(player,"method_5682"); }
	@SuppressWarnings("unchecked") private static Iterable<Object> players(Object server) throws Exception { return (Iterable<Object>) call(call(server,"method_3760"),"method_14571"); }
	/**
	 * Compares the world's method_27983 result with the static field_25179 of class_1937 by
	 * equals.
	 */
	private static boolean overworld(Object player) throws Exception { Object dim=call(world(player),"method_27983"); return val(clazz("net.minecraft.class_1937"),"field_25179",null).equals(dim); }
	/**
	 * Any failure counts as day.
	 */
	private static boolean night(Object world) { try { return(Boolean)stat(CoopHorror.class,"isNight",world); } catch(Throwable t){return false;} }
	private static void log(String message, Throwable t){System.err.println("[BINNY CO-OP FIX] "+message+": "+t);}

	public static void dispatch(Object player) {
		try {
			if(!overworld(player)) return;
			Object world=world(player), server=srv(player); Long last=nextEvents.get(world); if(last!=null&&ticks-last<2L) return; nextEvents.put(world,ticks);
			// The triggering player is always first, so the stalker target below is the player who
			// caused the event.
			List<Object> list=new ArrayList<Object>(); list.add(player); for(Object other:players(server)) if(other!=player&&world(other)==world&&overworld(other)) list.add(other); if(list.isEmpty())return;
			// Sets each player's entry in EVENT_TIMERS to 6000, keyed by that player's method_5667
			// result.
			Class<?> c=RandomEventManager.class; Map<Object,Integer> timers=raw(c,"EVENT_TIMERS",null); for(Object other:list)timers.put(call(other,"method_5667"),6000);
			// Index 18 needs at least 24000 on the world's method_8532 counter; before that it
			// rerolls into 0..15.
			int idx=ThreadLocalRandom.current().nextInt(22); if(idx==18&&!afterFirstDay(world))idx=ThreadLocalRandom.current().nextInt(16);
			// At night, before any player has met Collar, one roll in five forces event 17; the
			// next line rerolls 17 into 0..15 whenever those conditions fail.
			if(night(world)&&!hasMetCollar(server)&&ThreadLocalRandom.current().nextInt(5)==0)idx=17;
			if(idx==17&&(!night(world)||hasMetCollar(server)))idx=ThreadLocalRandom.current().nextInt(16);
			// While the event runs, pickIndex returns this index for 0..15, so each
			// binnySingleRandomEvent call in the loop can see the same index; finally resets it
			// even when a call throws.
			selected=idx;
			try {
				if(idx<16) { for(Object other:list) stat(c,"binnySingleRandomEvent",other); }
				else if(idx==16) { String w=WHISPERS[ThreadLocalRandom.current().nextInt(WHISPERS.length)]; for(Object other:list){send(other,"whispered to you: "+w);play(other,"event_whisper",.75f,.7f);score(other);} }
				else if(idx==17) { Object first=list.get(0); Object mob=spawnCollar(first); if(mob!=null) stalkers.put(mob,new NightStalker(first,ticks)); for(Object other:list) score(other); }
				else if(idx==18) { for(Object other:list){play(other,"event_glitch",.85f,.65f);send(other,"...the sky is not where you left it.");score(other);} }
				else if(idx==19) { for(Object other:list){play(other,"event_low_rumble",.68f,.72f);send(other,"...the floor remembers your footsteps.");score(other);} }
				else if(idx==20) { for(Object other:list){play(other,"event_distant_metal",.85f,.76f);send(other,"...something is knocking from the other side.");score(other);} }
				else { for(Object other:list){play(other,"event_bass_hit",.88f,.52f);send(other,"...the clocks disagree.");score(other);} }
			} finally { selected=-1; }
		} catch(Throwable t){ selected=-1; log("shared random event",t); }
	}
	public static void testNightCollar(Object player){ try{ Object mob=spawnCollar(player); if(mob==null){send(player,"[Binny] Could not spawn Collar; see server log.");return;} stalkers.put(mob,new NightStalker(player,ticks)); }catch(Throwable t){log("test Collar",t);} }
	/**
	 * Outside dispatch, or for indices 16 and up, falls back to a fresh roll in 0..15.
	 */
	public static int pickIndex(){return selected>=0&&selected<16?selected:ThreadLocalRandom.current().nextInt(16);} 
	private static void score(Object player){try{stat(BinnyJumpscareManager.class,"onRandomEvent",player);}catch(Throwable t){log("jumpscare score",t);}}
	private static void send(Object player,String message){try{stat(CoopHorror.class,"send",player,message);}catch(Throwable t){log("message",t);}}
	private static void play(Object player,String id,float v,float p){try{stat(CoopHorror.class,"play",player,id,v,p);}catch(Throwable t){log("sound",t);}}
	/**
	 * On failure this reports true, which blocks event 17.
	 */
	private static boolean hasMetCollar(Object server){try{return(Boolean)stat(CoopHorror.class,"anySawCollar",server);}catch(Throwable t){log("Collar prerequisite",t);return true;}}
	private static Object spawnCollar(Object player){
		try{
			// Success is judged only by nightCollars growing; if the spawn adds nothing, null is
			// returned and no stalker is registered.
			List<?> list=raw(CoopHorror.class,"nightCollars",null); int before=list.size(); stat(CoopHorror.class,"spawnNightCollar",player); if(list.size()==before)return null;
			// The newest wrapper is taken as the one just spawned.
			Object wrapper=list.get(list.size()-1); Object mob=val(wrapper.getClass(),"mob",wrapper);
			call(mob,"method_5977",false); call(mob,"method_5875",false); Object follow=val(clazz("net.minecraft.class_5134"),"field_23719",null); Object instance=call(mob,"method_5996",follow);
			// Sets the base value of the attribute instance found for field_23719 to 0.32, when
			// the mob has one.
			if(instance!=null) call(instance,"method_6192",.32d); call(mob,"playFightIdle"); return mob;
		}catch(Throwable t){log("Collar appearance",t);return null;}
	}
	public static void afterServerTick(Object server) {
		// Advances the counter used by the dispatch throttle and stamped as each stalker's born
		// time.
		ticks++;
		stalkers.clear();
	}
	private static double num(Object o){return((Number)o).doubleValue();}
	private static boolean afterFirstDay(Object world){try{return((Number)call(world,"method_8532")).longValue()>=24000L;}catch(Throwable t){return false;}}
	public static void animalTick(Object server){
		// Steps by 4 each call, so ages below are multiples of 4 and the age==3600 check is hit
		// exactly once.
		animalTicks+=4;
		try{
			Set<Object> worlds=Collections.newSetFromMap(new IdentityHashMap<>());
			for(Object player:players(server)) if(overworld(player)) worlds.add(world(player));
			for(Object world:worlds){
				// The first sighting of a world only records its start; a completed world is never
				// processed again.
				if(animalCompleted.contains(world))continue; Long start=animalStarts.get(world);if(start==null){animalStarts.put(world,animalTicks);continue;}
				// Gaze runs for ages 3600 to 4796; at 4800 the animals are restored and the world
				// is marked done.
				long age=animalTicks-start; if(age<3600)continue; if(age>=4800){restore(world);animalCompleted.add(world);continue;}
				if(age==3600){for(Object player:players(server))if(world(player)==world)play(player,"event_low_rumble",.44f,.48f);}
				// Since age moves by 4, age%8 lets the gaze update run on every second call.
				if(age%8L!=0)continue; Iterable<?> entities=(Iterable<?>)call(world,"method_27909"); Class<?> animalType=clazz("net.minecraft.class_1429"); Map<Object,Boolean> map=animalStates.computeIfAbsent(world,x->new IdentityHashMap<>());
				for(Object entity:entities){
					// Picks the nearest player in the same world within 28 blocks horizontally,
					// comparing squared distances against 784.
					if(!animalType.isInstance(entity))continue; Object best=null;double bestD=28.0D*28.0D;for(Object player:players(server))if(world(player)==world){double dx=num(call(player,"method_23317"))-num(call(entity,"method_23317"));double dz=num(call(player,"method_23321"))-num(call(entity,"method_23321"));double distance=dx*dx+dz*dz;if(distance<bestD){best=player;bestD=distance;}}
					if(best==null)continue; if(!map.containsKey(entity))map.put(entity,(Boolean)call(entity,"method_5987")); call(entity,"method_5977",true);
					double dx=num(call(best,"method_23317"))-num(call(entity,"method_23317")); double dy=num(call(best,"method_23318"))-num(call(entity,"method_23318")); double dz=num(call(best,"method_23321"))-num(call(entity,"method_23321"));
					// Yaw is the horizontal angle to the player minus 90 degrees: a player
					// straight along +z gives atan2(1,0)=90, so yaw 0. Pitch uses sqrt(bestD), the
					// horizontal distance; dy=3 over 4 blocks gives -36.87 degrees.
					float yaw=(float)(Math.atan2(dz,dx)*180.0D/Math.PI-90.0D);float pitch=(float)-Math.toDegrees(Math.atan2(dy,Math.sqrt(bestD)));call(entity,"method_36456",yaw);call(entity,"method_5847",yaw);call(entity,"method_5636",yaw);call(entity,"method_5710",yaw,pitch);
				}
			}
		}catch(Throwable t){log("animal gaze",t);}
	}
	/**
	 * Removing the saved map makes a second call a no-op; a failing entity is logged and the rest
	 * are still restored.
	 */
	private static void restore(Object world){Map<Object,Boolean> saved=animalStates.remove(world);if(saved==null)return;for(Map.Entry<Object,Boolean>entry:saved.entrySet())try{call(entry.getKey(),"method_5977",entry.getValue());}catch(Throwable t){log("restore animals",t);}}
}
