package com.cynovio.alquran.util;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.cynovio.alquran.R;
import com.cynovio.alquran.model.TargetHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds TapTargetSequence walkthroughs over views of an activity. The sequence is returned
 * without being started.
 */
public class HelpTarget {

  public static TapTargetSequence ShowHelp(Activity activity, List<TargetHelper> helpers) {
    ArrayList<TapTarget> targetHelp = new ArrayList<TapTarget>();
    // Each helper supplies a title and description resource id and the id of the view to
    // highlight.
    for (TargetHelper helper : helpers) {
      TapTarget target = addTarget(activity, helper.Title, helper.Description, helper.Control, 0);
      if (target != null) targetHelp.add(target);
    }

    TapTargetSequence targetSequence = new TapTargetSequence(activity);
    targetSequence.targets(targetHelp);
    return targetSequence;
  }

  public static TapTargetSequence ShowHelp(Activity activity,String Title, List<Integer> descriptions, List<Integer> cntroles) {
    ArrayList<TapTarget> targetHelp = new ArrayList<TapTarget>();
    // Entries with a null view id are skipped. descriptions needs at least as many entries as
    // cntroles. Any entry that throws, such as one with a missing description, is printed and left
    // out without stopping the rest.
    for (Integer i = 0; i < cntroles.size(); i++) {
      try {
        if (cntroles.get(i) != null) {
          TapTarget target = addTarget(activity, Title, descriptions.get(i), cntroles.get(i), 0);

          targetHelp.add(target);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    TapTargetSequence targetSequence = new TapTargetSequence(activity);
    targetSequence.targets(targetHelp);
    return targetSequence;
  }
  public static TapTargetSequence ShowHelp(Activity activity,Integer[] titles, Integer[] descriptions, Integer[] cntroles) {
    ArrayList<TapTarget> targetHelp = new ArrayList<TapTarget>();
    // The loop runs over descriptions, so cntroles must be at least as long. A short cntroles or
    // an empty titles array makes that entry throw, and it is dropped.
    for (Integer i = 0; i < descriptions.length; i++) {
      try {
        if (cntroles[i] != null) {
          TapTarget target = null;
          // A single title is shared when there is not one per description
          if(titles.length==descriptions.length){
            target = addTarget(activity, titles[i], descriptions[i], cntroles[i], 0);
          }else{
            target = addTarget(activity, titles[0], descriptions[i], cntroles[i], 0);
          }

          targetHelp.add(target);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    TapTargetSequence targetSequence = new TapTargetSequence(activity);
    targetSequence.targets(targetHelp);
    return targetSequence;
  }

  /**
   * title and description are string resource ids. An icon of 0 means no icon is set.
   */
  private static TapTarget addTarget(Activity activity, int title, int description, int cntrole, int icon) {
    TapTarget target = TapTarget.forView(
      activity.findViewById(cntrole),
      activity.getResources().getString(title),
      activity.getResources().getString(description))
      .outerCircleColor(R.color.primary_dark)      // Specify a color for the outer circle
      .targetCircleColor(R.color.accent)   // Specify a color for the target circle
      .titleTextSize(20)                  // Specify the size (in sp) of the title text
      .titleTextColor(R.color.accent)      // Specify the color of the title text
      .descriptionTextSize(18)            // Specify the size (in sp) of the description text
      .descriptionTextColor(R.color.primary)  // Specify the color of the description text
      .textColor(R.color.white)            // Specify a color for both the title and description text
      .drawShadow(true)                   // Whether to draw a drop shadow or not
      .cancelable(true)                  // Whether tapping outside the outer circle dismisses the view
      .transparentTarget(true);

    if (icon != 0)
      target.icon(ContextCompat.getDrawable(activity, icon));

    return target;
  }

  /**
   * This overload uses the same styling as the one above, but takes the title as plain text.
   */
  private static TapTarget addTarget(Activity activity, String title, int description, int cntrole, int icon) {
    TapTarget target = TapTarget.forView(
      activity.findViewById(cntrole),
      title,
      activity.getResources().getString(description))
      .outerCircleColor(R.color.primary_dark)      // Specify a color for the outer circle
      .targetCircleColor(R.color.accent)   // Specify a color for the target circle
      .titleTextSize(20)                  // Specify the size (in sp) of the title text
      .titleTextColor(R.color.accent)      // Specify the color of the title text
      .descriptionTextSize(18)            // Specify the size (in sp) of the description text
      .descriptionTextColor(R.color.primary)  // Specify the color of the description text
      .textColor(R.color.white)            // Specify a color for both the title and description text
      .drawShadow(true)                   // Whether to draw a drop shadow or not
      .cancelable(true)                  // Whether tapping outside the outer circle dismisses the view
      .transparentTarget(true);

    if (icon != 0)
      target.icon(ContextCompat.getDrawable(activity, icon));

    return target;
  }
}
