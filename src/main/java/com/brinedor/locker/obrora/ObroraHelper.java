/*
 * Lazily creates a singleton that holds the current magazine state. Offers a check for whether an
 * app package is installed, a reflection check for a named method, and a test of whether a name is
 * one of a fixed list of Chinese province-level region names. The static shareInfo and the
 * instance's magazine field are state that other code shares through this class.
 */
package com.brinedor.locker.obrora;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.crashlytics.android.Crashlytics;
import com.obrora.geometry.ComposeState;
import com.obrora.shareinfo.ShareExtra;

import java.lang.reflect.Method;

public class ObroraHelper {

    public static final String                  BACK_HOME_ACTION    = "ACTION_BACK_HOME";
    private static  ObroraHelper           instance = null;
    public ComposeState magazine = null;
    public String                          saveDirectory       = "PhotoSave";
    
    public static ShareExtra               shareInfo             = null;    

    public static ObroraHelper getInstance() {
        if(instance == null){
            synchronized (ObroraHelper.class) {
                if(instance == null){
                    instance = new ObroraHelper();
                }
            }
        }
        return instance;
    }
    
    public static boolean isPackageInstalled(final Context context, final String packageName)
    {
        if (packageName != null)
        {
            PackageInfo info = null;
            try {
                // A NameNotFoundException is logged and leaves info null, so the method returns
                // false. A null packageName also gives false.
                info = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            if (info != null)
            {
                return true;
            }
        }
    
        return false;
    }

    // A name ending in ':' stands for a method taking one String argument
    public static boolean hasMethod(Class<?> c, String methodName) {
        // For example "setTitle:" splits to "setTitle" and matches only setTitle(String), while
        // "refresh" matches only a no-argument refresh(). getDeclaredMethod sees only methods
        // declared on c itself, not inherited ones.
        if (methodName.endsWith(":")) {
            String args = methodName.split(":")[0];
            try {
                Method method = c.getDeclaredMethod(args, String.class);
                if (method!=null)
                {
                    return true;
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            try {
                Method method  = c.getDeclaredMethod(methodName);
                if (method!=null)
                {
                    return true; 
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
    public static boolean isChinaRegion(String cityName)
    {
    	boolean isChinaCity = true;
    	
    	
    	// The comparison is exact: "上海市" matches, but "上海" or a name with extra spaces does not.
    	if (cityName == null || cityName.length() == 0)
    		return false;
    	
    	final String   cityesString = "北京市,天津市,上海市,重庆市,河北省,河南省,云南省,辽宁省,黑龙江省,湖南省,安徽省,新疆维吾尔自治区,江苏省,浙江省,江西省,湖北省,广西壮族自治区,甘肃省,山西省,内蒙古自治区,陕西省,吉林省,福建省,贵州省,广东省,青海省,西藏自治区,四川省,宁夏回族自治区,海南省,台湾省,香港特别行政区,澳门特别行政区";
    	
    	// Only a whole entry of the list counts as a match.
    	if (java.util.Arrays.asList(cityesString.split(",")).contains(cityName))
    	{
    		isChinaCity = true;
    	}
    	else {
			isChinaCity = false;
		}
    	return isChinaCity;
    }
}
