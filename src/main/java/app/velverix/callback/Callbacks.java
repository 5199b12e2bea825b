/*
 * Groups three single-method callback interfaces that return a raw response string, a list of
 * ResponseBaseBean items, or that list together with a type string.
 */
package app.velverix.callback;

import app.vsg3.com.velverix.bean.ResponseBaseBean;

import java.util.ArrayList;

public class Callbacks {


    public interface StringCallback{
        void onResponse(String responseStr);
    }

    public interface ListCallback{
        void onResponse(ArrayList<ResponseBaseBean> responseBeans);
    }


    public interface ListAndMessageCallback{
        void onResponse(ArrayList<ResponseBaseBean> responseBeans,String type);
    }

}
