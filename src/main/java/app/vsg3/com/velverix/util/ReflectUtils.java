/*
 * Compares two objects by value through reflection. objectsMatch sends a Map on the left to
 * mapMatches, which checks its keys, and any other object to fieldsMatch, which checks its
 * declared field names; in both cases the right side may be a Map or a bean. Bean values come from
 * getPropertyValue, which finds a public getter by name. Every comparison is between strings, and
 * a missing bean value counts as "".
 */
package app.vsg3.com.velverix.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

public class ReflectUtils {
	private static final String tag = ReflectUtils.class.getSimpleName();
	
	// 判断两个实体对象之间对应字段值是否都一一匹配
	public static boolean objectsMatch(Object object1,Object object2){
        boolean result = false;
		// If either side is null the result is false and no reflection runs.
		if(object1==null || object2==null) result = false;
		else{
			if(object1 instanceof Map){
                result = mapMatches(object1, object2, true);
			}else{
                result = fieldsMatch(object1, object2, true);
			}
			logInfo("THE EQUALS RESULT IS "+result);
		}
		
		return result;
	}

	/**
	 * 对应字段比较
	 * @param object1 map对象
	 * @param object2 实体类或map
	 */
	private static boolean mapMatches(Object object1, Object object2, boolean result) {
		// Only map1's keys are checked, so extra entries in object2 are ignored, and an empty map1
		// returns the incoming true. Against a map, a missing or null value fails the match;
		// against a bean, a null property reads as "".
		Map<String, String> map1=(Map<String, String>)object1;
		Iterator<String> iter = map1.keySet().iterator();
		while (iter.hasNext()){
			String pname=iter.next();
			if(object2 instanceof Map){
				Map<String, String> map2=(Map<String, String>)object2;
				if(map2.get(pname)==null){
					result=false;
					break;
				}
				if(!map2.get(pname).equals(map1.get(pname))){
					result=false;
					break;
				}
				result=true;
			}else{
				String property1 =getPropertyValue(object2, pname)==null ? "" : getPropertyValue(object2, pname).toString();
				String property2 = map1.get(pname);
				if(!property1.equals(property2)){
					result=false;
					break;
				}
				result=true;
			}
		}
		return result;
	}

	private static boolean fieldsMatch(Object object1, Object object2, boolean result) {
		// getDeclaredFields covers this class only, not its superclasses. Each field name is
		// looked up through getters, and a class with no fields matches.
		Field[] field = object1.getClass().getDeclaredFields(); 
		for(Field f:field){
			String pname=f.getName();
			if(object2 instanceof Map){
				Map<String, String> map2=(Map<String, String>)object2;
				String property1 =getPropertyValue(object1, pname)==null ? "" : getPropertyValue(object1, pname).toString();
				if(map2.get(pname)==null){
					result=false;
					break;
				}
				if(!map2.get(pname).equals(property1)){
					result=false;
					break;
				}
				result=true;
			}else{
				String property1 =getPropertyValue(object1, pname)==null ? "" : getPropertyValue(object1, pname).toString();
				String property2 =getPropertyValue(object2, pname)==null ? "" : getPropertyValue(object2, pname).toString();
				if(!property1.equals(property2)){
					result=false;
					break;
				}
				result=true;
			}
		}
		return result;
	}
	
	/**
	 * 取得某实体对象方法返回的属性值
	 */
	public static Object getPropertyValue(Object temp, String property) {   
	    Object obj = null;   
	    if(temp!=null){   
	        try {   
	            // Every public getter, including getClass, is invoked before its name is compared.
	            // Getters that throw or return null are skipped, so a null property reads as not
	            // found.
	            Method[] m = temp.getClass().getMethods();  
	            for (int i = 0; i < m.length; i++) {
	                if(m[i].getName().startsWith("get")){
	                    Object value;
	                    try {
	                    	value = m[i].invoke(temp);  
	                    	if(value==null){
	                    		continue;
	                    	}
	    	            } catch (Exception e) {  
	    	            	logInfo("反射取值出错："+e.toString());
	    	            	continue;
	    	            }  
	                    // Names match ignoring case, either whole or after the "get" prefix, so
	                    // property "userName" matches getUserName; the property "sid" also matches
	                    // getId. The order of getMethods is unspecified, so if two getters match,
	                    // which one wins is not fixed.
	                    if(m[i].getName().toUpperCase().equals(property.toUpperCase()) || m[i].getName().substring(3).toUpperCase().equals(property.toUpperCase()))
	                        return value;
	                    else if(property.toUpperCase().equals("SID") && ( m[i].getName().toUpperCase().equals("ID") || m[i].getName().substring(3).toUpperCase().equals("ID")))
	                        return value;
	                }
	            }
	        } catch (Exception e) {   
	        }   
	    }   
	    return obj;   
	}
	
	// 日志输出
	private static void logInfo(String content){
        Log.i(tag,content);
    }
}
