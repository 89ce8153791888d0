/*
 * After the server confirms a new chat group, records that group locally, passes its info to
 * BarterUtils and opens the conversation. The group pairs the goods owner with the given user. The
 * response body is not read, and a failed request does nothing.
 */
package com.gardalix.barter;

import com.gardalix.barter.bean.CxGroup;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.CxGroupDao;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;

import org.apache.http.Header;

final class GroupCreateResponseHandler extends AsyncHttpResponseHandler {

    private CxGroupDao groupDao;

    private GoodDetailActivity activity;

    private String groupId;

    private User user;

    GroupCreateResponseHandler(GoodDetailActivity activity, String groupId,
            User user, CxGroupDao groupDao) {
        this.activity = activity;
        this.groupId = groupId;
        this.user = user;
        this.groupDao = groupDao;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {

    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // insert into db
        CxGroup cxGroup = new CxGroup();
        cxGroup.setGroupId(groupId);
        // Members are stored as comma-joined pairs with the goods owner first, so ids, names and
        // icons line up by index. Owner 7 and user 9 give "7,9".
        cxGroup.setUser_id(new StringBuilder().append(activity.goods.getUser_id()).append(",")
                .append(user.getUser_id()).toString());
        cxGroup.setUser_name(new StringBuilder().append(activity.goods.getUser_name()).append(",")
                .append(user.getUser_name()).toString());
        cxGroup.setUser_icon(new StringBuilder().append(activity.goods.getUser_icon()).append(",")
                .append(user.getIcon()).toString());
        cxGroup.setProduct_name(activity.goods.getTitle());
        String[] pics = activity.goods.getImage_url_list();
        // The product image is left unset when the goods has no pictures.
        if (pics != null && pics.length > 0) {
            cxGroup.setProduct_img(activity.goods.getImage_url_list()[0]);
        }
        groupDao.insert(cxGroup);

        // updateGroupInfo takes a list, so the single group is wrapped in a one-element list.
        ArrayList<CxGroup> list = new ArrayList<CxGroup>();
        list.add(cxGroup);
        new BarterUtils(activity).updateGroupInfo(list);
        activity.openConversation(cxGroup);
    }

}
