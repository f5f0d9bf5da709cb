/*
 * Builds the explanation list for one almanac day through TaskRunner's deferred manager.
 * loadExplain reads the day's DayDetailItem from AlmanacCache, loading it on a miss. It then
 * queries explanation records for each almanac term from the almanac data source and hands the
 * resulting list to the view's onItemsLoaded. The constructor hands the presenter to the view with
 * handle(). The first list entry holds yi and ji together. Each later entry pairs a title and that
 * term's general description with the term's own records.
 */
package com.peltaren.calendar.UI.huangli;

import android.util.Pair;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.HuangLiExplainInfo;
import com.ralrazo.CommData.YjcInfo;
import com.ralrazo.Control.AdControl;
import com.peltaren.calendar.UI.huangli.model.DayDetailItem;
import com.peltaren.calendar.UI.huangli.b.AlmanacCache;
import com.peltaren.calendar.util.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.jdeferred.DoneCallback;

// 查询神煞详解、值神详解、十二星宿详解。。。

/**
 * 页面条目的逐个查询
 */
class HuangLiExplainPresenter implements HuangliContract.HuangliItem {
    private HuangliContract.DataCallback view;
    private DateInfo date;

    HuangLiExplainPresenter(HuangliContract.DataCallback main, DateInfo date) {
        view = main;
        this.date = date;
        main.handle(this);
    }

    @Override
    public void loadExplain() {
        TaskRunner.getDeferredManager()
                .when(() -> {
                    DayDetailItem hl = AlmanacCache.getInstance().getCached(date);
                    // Same cache-then-load lookup as the day presenter, so an uncached day is
                    // loaded here.
                    if (hl == null) hl = AlmanacCache.getInstance().loadDayInfo(date);

                    YjcInfo info = hl.getYjcInfo();

                    // Index i lines up requests[i], noun[i], titles[i] and words[i]. Indexes 0 and
                    // 1 share one request code and differ only in the words queried.
                    int[] requests = new int[]{0, 0, 14, 15, 11, 4, 12, 3, 8, 2, 5};
                    String[] noun = new String[]{"宜", "忌", "五行", "值神", "二十八宿", "冲", "建除十二神",
                            "吉神宜趋", "胎神占方", "凶神宜忌", "彭祖百忌"};
                    String[] titles = new String[]{"宜", "忌", "五行", "值神", "二十八星宿", "冲煞", "建除十二神",
                            "吉神宜趋", "胎神占方", "凶神宜忌", "彭祖百忌"};
                    // The yi and ji lists are joined with spaces into one query string each. The
                    // other terms use the info's strings as they are.
                    String[] words = new String[]{joinWithSeparator(info.getArrayYi(), ' '),
                            joinWithSeparator(info.getArrayJi(), ' '),
                            info.getStrWuXing(), info.getStrZhiShen(), info.getStr28Star(),
                            info.getStrChong(), info.getStrJianChu(), info.getStrJiSheng(),
                            info.getStrTaiSheng(), info.getStrXiongSheng(), info.getStrPenZu()
                    };
                    // Raw list, because the first entry and the later ones have different pair
                    // shapes.
                    List layer3 = new ArrayList<>();

                    // 所有名词的详解，用于按名词查找描述
                    Vector<HuangLiExplainInfo> all = queryExplain(1, "");
                    Vector<HuangLiExplainInfo> last = null; // 仅仅在宜和忌的时候有用。
                    // Bounded by both arrays, so indexing never runs past either.
                    for (int i = 0; i < requests.length && i < words.length; i++) {
                        Vector<HuangLiExplainInfo> current = queryExplain(requests[i], words[i]);

                        if (i == 0) {
                            last = current;
                        } else if (i == 1) {
                            Pair<String, String> titleInfo = new Pair<>("", "");
                            // Yi and ji share one entry with an empty title pair. Clearing last
                            // keeps the yi records from being reused.
                            layer3.add(new Pair<>(titleInfo, new Pair<>(last, current)));
                            last = null;
                        } else {
                            // The description is looked up by noun, which differs from the shown
                            // title at indexes 4 and 5.
                            Pair<String, String> titleInfo = new Pair<>(titles[i], findDescribe(all, noun[i]));
                            layer3.add(new Pair<>(titleInfo, current));
                        }

                    }
                    return layer3;
                })
                .done((DoneCallback<List>) list -> view.onItemsLoaded(list));
    }

    //从提供的all里面找到describe，如果找不到，就会返回空。
    private String findDescribe(Vector<HuangLiExplainInfo> all, String noun) {
        if (all == null) return "";

        for (int i = 0; i < all.size(); i++) {
            // Returns the first record whose noun matches, or "" when the list is null or nothing
            // matches.
            if (noun != null && noun.equals(all.get(i).getNoun())) {
                return all.get(i).getDescribe();
            }
        }

        return "";
    }

    //从来源查询到描述
    private Vector<HuangLiExplainInfo> queryExplain(int requestCode, String words) {
        Vector<HuangLiExplainInfo> explainInfos = new Vector<>();
        // The data source fills the new Vector in place, so an empty Vector means nothing was
        // found.
        AdControl.getInstance(view.getActivity()).getAlmanacData().queryExplain(requestCode, words, explainInfos);
        return explainInfos;
    }

    /**
     * Appends each element followed by the separator, then drops the final separator. For example
     * ["a","b"] gives "a b " and then "a b". An empty list gives "". The list must be non-null.
     */
    public String joinWithSeparator(List list, char c) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            b.append(list.get(i));
            b.append(c);
        }
        if (b.length() == 0) {
            return "";
        }
        //去掉最后一个分隔符。
        return b.toString().substring(0, b.toString().length() - 1);
    }

}
