/*
 * Changes a view's visibility only when its current state differs from the target.
 */
package clean360.nongye.util;

import android.view.View;

public class ViewUtils
{

	public static void setVisible(View v)
	{
		if (v.getVisibility() == View.GONE || v.getVisibility() == View.INVISIBLE)
		{
			v.setVisibility(View.VISIBLE);
		}
	}

	public static void setGone(View v)
	{
		// A view that is already INVISIBLE is left as is, not switched to GONE.
		if (v.getVisibility() == View.VISIBLE)
		{
			v.setVisibility(View.GONE);
		}
	}

	public static void setInVisible(View v)
	{
		// A GONE view stays GONE, since only VISIBLE views are changed.
		if (v.getVisibility() == View.VISIBLE)
		{
			v.setVisibility(View.INVISIBLE);
		}
	}
}
