/*
 * Singleton that maps gift ids to animation classes, and creates an animation for an id by calling
 * that class's public single-argument Context constructor through reflection.
 */
package com.solrovex.excluslive.fragment.mediaviewer.animation;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class AnimationFactory {

  private static AnimationFactory INSTANCE = new AnimationFactory();

  public static AnimationFactory getInstance() {
    return INSTANCE;
  }

  private Map<Long, Class> animationMap = new HashMap<>();

  private AnimationFactory() {
    // Only these four ids have an animation; every other id counts as not expensive.
    animationMap.put(25L, CruiseShipAnimation.class);
    animationMap.put(26L, SupercarAnimation.class);
    animationMap.put(27L, CastleAnimation.class);
    animationMap.put(28L, AngelAnimation.class);
  }

  /**
   * This is true exactly for the ids registered in the constructor.
   */
  public boolean isExpensiveGift(long giftId) {
    return animationMap.containsKey(giftId);
  }

  public Animatable createAnimation(Context context, long giftId) {
    // giftId must be one that isExpensiveGift accepts, otherwise animationClass is null here.
    Class animationClass = animationMap.get(giftId);

    try {
      // Each mapped class needs a public constructor taking only a Context, as AngelAnimation
      // provides.
      Constructor constructor = animationClass.getConstructor(Context.class);
      return (Animatable) constructor.newInstance(context);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }

    // Any reflection failure is printed, and the caller receives null instead of an exception.
    return null;
  }
}
