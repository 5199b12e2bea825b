/*
 * Converts locally stored home page data (subjects, operations, carousels and app details) into
 * the homeModule beans, and marks each DetailBean as local data. Every top-level bean it returns
 * gets result 0. Each stored file name becomes a full address under ResourceUrlManager.baseUrl:
 * app files and icons go under the apk folder for each resId, subject pictures go under the find
 * folder, and banner pictures go under the game or refinement folder chosen by mode. All methods
 * are static and keep no state. toDetailBean is the common step behind the subject, operation,
 * list and recommend conversions.
 */
package app.vsg3.com.hsgame.homeModule.local;

import app.com.hsgame.network.ResourceUrlManager;
import app.vsg3.com.velverix.homeModule.beans.BannerBean;
import app.vsg3.com.velverix.homeModule.beans.CommonAppBean;
import app.vsg3.com.velverix.homeModule.beans.DetailBean;
import app.vsg3.com.velverix.homeModule.beans.FoundBean;
import app.vsg3.com.velverix.homeModule.beans.FoundSubjectBean;
import app.vsg3.com.velverix.homeModule.beans.OperationBean;
import app.vsg3.com.velverix.homeModule.beans.RecommendBean;
import app.vsg3.com.velverix.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocalBeanMapper {
    /**
     * Mode values for toCommonAppBean that select the banner picture folder.
     */
    public static final int TYPE_GAME = 1;
    public static final int TYPE_REFINEMENT = 2;

    /**
     * These are built once when the class is initialized, so they keep the baseUrl value from that
     * moment. Each ends with a slash, so names are appended directly.
     */
    private static final String APK_DIR = ResourceUrlManager.baseUrl+"/res/app/apk/";
    private static final String FIND_PIC_DIR = ResourceUrlManager.baseUrl+"/res/app/find/pic/";
    private static final String REFINEMENT_PIC_DIR = ResourceUrlManager.baseUrl+"/res/app/refinement/pic/";
    private static final String GAME_PIC_DIR = ResourceUrlManager.baseUrl+"/res/app/game/pic/";

    /**
     * Returns null for a null array. Each subject's apps list must be non-null, and a null entry
     * in it becomes a null DetailBean. Paging is fixed at page 1 of 1 with totalRecord equal to
     * the array length, so an empty array gives an empty list and totalRecord 0.
     */
    public static FoundBean toFoundBean(LocalSubject[] local) {
        if(local == null) {
            return null;
        }

        FoundBean bean = new FoundBean();
        bean.setResult(0);
        // FoundData is an inner class, so it is created through the bean instance.
        bean.setData(bean.new FoundData());

        FoundBean.FoundData data = bean.getData();
        ArrayList<FoundSubjectBean> list = new ArrayList<FoundSubjectBean>();
        for(LocalSubject s : local) {
            FoundSubjectBean info = new FoundSubjectBean();

            List<LocalAppDetail> ad = s.getApps();
            List<DetailBean> dtlList = new ArrayList<DetailBean>();
            for(LocalAppDetail a : ad) {
                dtlList.add(toDetailBean(a));
            }
            info.setAppList(dtlList);
            info.setId(s.getId());
            info.setSubjectDesc(s.getSubjectDesc());
            info.setSubjectName(s.getSubjectName());
            // For example, a subjectPicAddr of "s.png" becomes baseUrl +
            // "/res/app/find/pic/s.png".
            info.setSubjectPicAddr(FIND_PIC_DIR + s.getSubjectPicAddr());

            list.add(info);
        }
        data.setList(list);
        data.setPageNum(1);
        data.setTotalPage(1);
        data.setTotalRecord(local.length);


        return bean;
    }

    /**
     * mode selects the banner picture folder: TYPE_GAME uses the game folder and TYPE_REFINEMENT the
     * refinement folder. Any other mode leaves the banner list empty. Operations and carousels
     * must be non-null. A null appList gives a null otList.
     */
    public static CommonAppBean toCommonAppBean(LocalAppData local, int mode) {
        if(local == null) {
            return null;
        }

        CommonAppBean.CommonData data = new CommonAppBean.CommonData();

        CommonAppBean bean = new CommonAppBean();
        bean.setResult(0);
        bean.setData(data);

        ArrayList<BannerBean> list = new ArrayList<BannerBean>();
        data.setBannerlist(list);

        // These two checks allow zero, one or two operations; any further operations are ignored.
        if(local.getOperations().size() > 0) {
            data.setOplistOne(toOperationBean(local.getOperations().get(0)));
        }

        if(local.getOperations().size() > 1) {
            data.setOplistTwo(toOperationBean(local.getOperations().get(1)));
        }

        data.setOtList(toOperationBeanFromList(local.getAppList()));

        // The carousel list must be non-null; an empty list gives an empty banner list.
        Iterator<LocalCarousel> iter = local.getCarousels().iterator();
        while(iter.hasNext()){
            LocalCarousel s = iter.next();
            BannerBean b = null;
            if(mode == TYPE_GAME) {
                b = toBannerBean(s,GAME_PIC_DIR);
            } else if(mode == TYPE_REFINEMENT) {
                b = toBannerBean(s,REFINEMENT_PIC_DIR);
            }

            // b stays null for an unknown mode or a null carousel entry, so nothing is added in
            // those cases.
            if(b != null) {
                list.add(b);
            }
        }
        return bean;
    }

    /**
     * The banner's app is only a stub that carries resId and the local flag. resId also becomes
     * applyId, and the picture address is PIC_DIR followed by carouselAddr.
     */
    public static BannerBean toBannerBean(LocalCarousel orig,String PIC_DIR) {
        if(orig == null) {
            return null;
        }

        BannerBean carousel = new BannerBean();
        carousel.setApp(detailFromResId(orig.getResId()));
        carousel.setApplyId(orig.getResId());
        carousel.setId(orig.getId());
        carousel.setSubjectPicAddr(PIC_DIR+orig.getCarouselAddr());

        return carousel;
    }

    /**
     * A null orig gives null, and a null appList gives a null list on the bean.
     */
    public static OperationBean toOperationBean(LocalOperation orig) {
        if(orig == null) {
            return null;
        }

        OperationBean dest = new OperationBean();

        dest.setAppList(toDetailBeanList(orig.getAppList()));
        dest.setTitle(orig.getTitle());

        return dest;
    }

    public static OperationBean toOperationBeanFromList(List<LocalAppDetail> orig) {
        if(orig == null) {
            return null;
        }

        OperationBean dest = new OperationBean();

        dest.setAppList(toDetailBeanList(orig));

        return dest;
    }

    /**
     * Both apkAddr and iconAddr get the folder APK_DIR + resId + "/". For example, resId "r1" with
     * icon "i.png" gives baseUrl + "/res/app/apk/r1/i.png". Popularity is always empty and
     * localData is always true.
     */
    public static DetailBean toDetailBean(LocalAppDetail orig) {
        if(orig == null) {
            return null;
        }

        DetailBean dest = new DetailBean();

        String picDir = buildPicDir(orig.getResId());

        dest.setApkAddr(picDir + orig.getApkAddr());
        dest.setApkSize(orig.getApkSize());
        dest.setApplicationDesc(orig.getApplicationDesc());
        dest.setDownloadCount(orig.getDownloadCount());
        dest.setIconAddr(picDir + orig.getIconAddr());
        dest.setName(orig.getName());
        dest.setOneFamous(orig.getOneFamous());
        dest.setPopularity("");
        dest.setResId(orig.getResId());
        dest.setLocalData(true);

        // These optional fields are set only when non-null and non-empty; otherwise the DetailBean
        // keeps its own defaults.
        if(orig.getVersion() != null && !"".equals(orig.getVersion())) {
            dest.setVersion(orig.getVersion());
        }

        if(orig.getVersionDesc() != null && !"".equals(orig.getVersionDesc())) {
            dest.setVersionDesc(orig.getVersionDesc());
        }

        if(orig.getDetailPicName() != null && !"".equals(orig.getDetailPicName())) {
            dest.setDetailPicAddr(buildPicAddrs(orig.getResId(), orig.getDetailPicName()));
        }
        return dest;
    }

    /**
     * Keeps the order and size of the input; a null element maps to a null DetailBean.
     */
    public static List<DetailBean> toDetailBeanList(List<LocalAppDetail> orig) {
        if(orig == null) {
            return null;
        }

        List<DetailBean> tmpList = new ArrayList<DetailBean>();
        for(LocalAppDetail d : orig) {
            DetailBean b = toDetailBean(d);
            tmpList.add(b);
        }
        return tmpList;
    }

    /**
     * Wraps the converted list in a RecommendBean with result 0; null input gives null.
     */
    public static RecommendBean toRecommendBean(List<LocalAppDetail> orig) {
        if(orig == null) {
            return null;
        }

        List<DetailBean> list = toDetailBeanList(orig);

        RecommendBean bean = new RecommendBean();
        bean.setResult(0);
        RecommendBean.RecommendData data = new RecommendBean.RecommendData();
        data.setAppList(list);
        bean.setData(data);
        return bean;
    }

    /**
     * A stub detail with only resId and the local flag set, used for banners, which carry no full
     * app record.
     */
    public static DetailBean detailFromResId(String resId) {
        DetailBean b = new DetailBean();
        b.setResId(resId);
        b.setLocalData(true);
        return b;
    }

    /**
     * 多个图片文件名按照指定resId转成APK_DIR/resId/pic/文件名
     */
    private static String buildPicAddrs(String resId,String names) {
        if(names == null) {
            return null;
        }

        // Each piece is replaced in place by buildPicDir(resId) + "pic/" + name, so "a.png" with
        // resId "r1" becomes baseUrl + "/res/app/apk/r1/pic/a.png".
        String[] t = AppUtils.splitPipe(names);
        for(int i=0;i<t.length;i++) {
            t[i] = buildPicDir(resId)+"pic/"+t[i];
        }

        return AppUtils.joinPipe(t);
    }

    /**
     * Shared by toDetailBean and buildPicAddrs, so app files, icons and detail pictures all sit
     * under one folder per resId.
     */
    private static String buildPicDir(String resId) {
        StringBuilder sb = new StringBuilder();
        sb.append(APK_DIR).append(resId).append("/");
        return sb.toString();
    }
}
