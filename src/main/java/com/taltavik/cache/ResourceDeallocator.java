/*
 * Releases resources held in the fields declared on one object or class by reflection, then clears
 * those fields and requests a garbage collection. Each field's value is first checked against an
 * exclusion list, and excluded fields keep their value. Every other field gets a release call
 * chosen by its declared type and is then set to null. Failures in either step are logged, and the
 * loop moves on to the next field.
 */
package com.taltavik.cache;

import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.SoundEffect;
import com.taltavik.debug.Logger;
import java.lang.reflect.Field;

public final class ResourceDeallocator {
    
    /**
     * With passingClass true, deallocatingClass must be a Class; Field.get ignores the instance
     * argument for static fields, so those are the ones that can be read. Otherwise the object's
     * own instance fields are used. Inherited fields are never visited.
     */
    public static void deallocate(Object deallocatingClass,ObjectList<Object> exclusionList,boolean passingClass)
    {
        Class claz = null;
        if(passingClass)
        {
             claz =(Class) deallocatingClass;
        }
        else {
               claz = deallocatingClass.getClass();
        }
        PlatformService.logMemoryStats();   
        Logger.log("Deallocationg "+claz.getDeclaredFields().length+" resources from "+deallocatingClass.getClass().getName()+"...", (short) 1);

        Field [] fields = claz.getDeclaredFields();
        for (int count = 0; count < fields.length; count++) 
        {
                Field field = claz.getDeclaredFields()[count];
                try {
                    field.setAccessible(true);

                    //Only unload the ones we intend to unload
                    if(isInExclusionList(field.get(deallocatingClass),exclusionList))
                    {
                        Logger.log("Excluding "+field.getName(), (short) 1);
                        continue;
                    }
                    Logger.log("[" + (count + 1) + "] Unloading... " + field.getName() + " : " + field.get(deallocatingClass),(short) 1);
                    

                    // Primitive and null-valued fields skip the release calls but still reach the
                    // null assignment below.
                    if(!(field.getType().isPrimitive() || ( claz == null|field.get(deallocatingClass)==null)))
                    {
                        // Matching is by exact declared type, so a field declared as a supertype
                        // or subtype of these classes gets no release call, only the null
                        // assignment.
                        if(field.getType().equals(Bitmap2.class)) {
                            Bitmap2 image = (Bitmap2) field.get(deallocatingClass);
                            image.dispose();
                        }
                        else if(field.getType().equals(Actor.class)) {
                            Actor actor = (Actor) field.get(deallocatingClass);
                            actor.lateUpdate();
                        }
                        else if(field.getType().equals(SpriteFrame.class)) {
                            SpriteFrame spriteFrame = (SpriteFrame) field.get(deallocatingClass);
                            spriteFrame.dispose();
                        }
                        else if(field.getType().equals(SkeletonAnimation.class)) {
                            SkeletonAnimation spriteFrame = (SkeletonAnimation) field.get(deallocatingClass);
                            // Skeleton animations are released by dropping their rig reference
                            // instead of a dispose call.
                            spriteFrame.rig = null;
                        }
                        else if(field.getType().equals(SoundEffect.class)) {
                            SoundEffect sound = (SoundEffect) field.get(deallocatingClass);
                            sound.dispose();
                        }
                    }
                } catch (IllegalArgumentException | NullPointerException exce) {
                         Logger.info("Exception in Deallocate but things are under control");
                } catch (Exception exce) {
                    
                         Logger.info("Exception in Deallocate but things are under control");
                }
                try {
                    // Runs for every non-excluded field, even after a failed release; on a
                    // primitive field, setting null throws and the exception is logged.
                    field.set(deallocatingClass, null);
                } catch (Exception exc) {
                    
                         Logger.info("Exception in Deallocate but things are under control");
                }
        }

        // Memory stats are logged before and after the collection request so the two readings can
        // be compared.
        System.gc();
        PlatformService.logMemoryStats();
        PlatformService.sleepThread(100);
    }
    /**
     * Uses each entry's equals, so an entry matches any equal value, not only the same instance; a
     * null value or a null list means nothing is excluded.
     */
    private static boolean isInExclusionList(Object field,ObjectList<Object> list) {
       
        if(field==null || list==null) return false;
        else {
            for(int i=0;i<list.items.size();i++)
            {
                if(list.get(i).equals(field)) return true;
            }
            return false;
        }
    }
}
