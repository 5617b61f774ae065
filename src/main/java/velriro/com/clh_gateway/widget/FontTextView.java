/*
 * A TextView subclass that also stores a typeface name string through a getter and setter. Each of
 * the three constructors passes its arguments to the matching TextView constructor.
 */
package velriro.com.clh_gateway.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView
{

	private Context mContext;
	
	
	public FontTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * getTypefaceName returns whatever setTypefaceName last stored, and the setter does no null
	 * check.
	 */
	private String TypefaceName = "";
	private String DefaultTypefaceName = "Microsoft_at";
	public FontTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}

	public FontTextView(Context context)
	{
		super(context);
	}
	
	public String getTypefaceName()
	{
		return TypefaceName;
	}

	public void setTypefaceName(String typefaceName)
	{
		
		TypefaceName = typefaceName;
		System.gc();
	}

	
}
