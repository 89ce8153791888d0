/*
 * Shows one sale or wanted item: a list whose header holds an image pager with dots plus the item
 * and publisher details, and whose rows are replies. type from the intent picks the header layout,
 * title, endpoints and parameter names. onCreate binds any goods passed in, then requests full
 * details from the server. bindGoods fills the header and refills pages, dots and replies, and
 * onPageSelected keeps the dots in step. Buttons open or create a chat group, toggle collection,
 * open the reply bar, report and send replies; each server call hands its result to a handler
 * built with this activity.
 */
package com.gardalix.barter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardalix.barter.adapter.ReplyAdapter;
import com.gardalix.barter.bean.CxGroup;
import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.bean.Reply;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.constant.Const;
import com.gardalix.barter.database.CxGroupDao;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.fragment.ShowcaseFragment;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.util.BarterUtils;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.widget.refresh.PullToRefreshBase;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品详情界面
 *
 */
public class GoodDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Inflated in onCreate from the sale or wanted header layout; bindGoods looks up most detail
     * views inside it rather than in the activity layout.
     */
    private View headerView;

    PullToRefreshListView listView;

    ReplyAdapter replyAdapter;

    private LinearLayout chatButton;

    private ImageView backButton;

    /**
     * One indicator per image, rebuilt by bindGoods; onPageSelected indexes it from 0 to
     * imageCount - 1, so both must describe the same page set.
     */
    private ImageView[] dotViews;

    /**
     * Stays 0 until bindGoods builds pages, which makes onPageSelected do nothing before then.
     */
    private int imageCount;

    /**
     * Item being shown; null when the intent carried none. The collect and reply branches of
     * onClick and sendMsg read it directly, so they expect it to be set.
     */
    Goods goods;

    View bottomBar;

    View inputBar;

    /**
     * Target of the next reply; bindGoods and the reply button reset it to the publisher. sendMsg
     * sends it, with replyToUserName, only while isReplying is true.
     */
    int replyToUserId;

    boolean isReplying;

    String replyToUserName;

    /**
     * Assigned only when the goods carry a non-empty image list; bindGoods checks it to show or
     * hide the image area.
     */
    private String[] imageUrls;

    /**
     * Id for the detail request: the intent's productId extra (0 if absent), replaced by
     * goods.getProductId() when goods came with the intent.
     */
    private int productId;

    /**
     * 商品图片展示区域
     */
    private RelativeLayout imageContainer;

    /**
     * 商品图片轮播控件
     */
    private ViewPager imagePager;

    /**
     * 商品图片下方指示点的容器
     */
    private LinearLayout dotContainer;

    /**
     * 商品发布者图像控件
     */
    private ImageView avatarView;

    /**
     * 商品发布者名称控件
     */
    private TextView userNameView;

    /**
     * 商品发布者学校、地址控件
     */
    private TextView locationView;

    /**
     * 商品价格控件
     */
    private TextView priceView;

    /**
     * 商品原价控件
     */
    private TextView prePriceView;

    /**
     * 商品发布时间、名称、描述、浏览次数、卖家信誉度、可议价及可置换控件
     */
    private TextView saveTimeView, titleView, descView, accessCountView, rolexView, changePriceView, replaceView;

    /**
     * 商品距离控件
     */
    private TextView distanceView;

    /**
     * 收藏图标控件
     */
    ImageView collectIcon;

    // 实际进行显示的界面
    private List<Fragment> pageFragments = new ArrayList<Fragment>();

    /**
     * 收藏数 && 买卖按钮文字 && 置换目标
     */
    private TextView collectionNumView, tradeLabel, targetView;

    /**
     * 留言数
     */
    TextView messageNumView;

    private View replyEntry;

    private View collectButton;

    /**
     * 商品回复输入控件
     */
    EditText replyInput;

    /**
     * Backing list shared with replyAdapter; bindGoods changes it in place so the adapter sees the
     * new rows after notifyDataSetChanged.
     */
    ArrayList<Reply> replies = new ArrayList<Reply>();

    // 0卖 1买
    int type = 0;

    /**
     * 将商品信息显示在界面中
     */
    final void bindGoods() {
        // Label by case: type 1 always shows 卖它; type 0 shows 买它 when delete_flag is 1, otherwise
        // 已售. Chat is enabled only when delete_flag is 1, but type 1 turns it back on below.
        tradeLabel.setText(type == 0 ? ((goods.getDelete_flag() == 1) ? "买它" : "已售") : "卖它");
        chatButton.setEnabled((goods.getDelete_flag() == 1));
        // 说明该物品出于购买状态
        if (type == 1) {
            chatButton.setEnabled(true);
        } else if (goods.getIs_replace() == 1) {
            // Only sale items with is_replace 1 show the exchange target; title and description
            // are joined with no separator.
            targetView.setVisibility(View.VISIBLE);
            targetView.setText("置换目标：" + goods.getTarget_title() + goods.getTarget_desc());
        }

        // Pages and dots are rebuilt only when the item has images; otherwise the earlier pager
        // contents and imageUrls stay as they were.
        if (goods.getImage_url_list() != null && goods.getImage_url_list().length > 0) {
            imageUrls = goods.getImage_url_list();
            if (imageUrls.length > 0) {
                ShowcaseFragment fragment;
                // Clearing first makes a repeated bindGoods replace the pages instead of
                // appending; each ShowcaseFragment gets the whole URL array plus its own index.
                pageFragments.clear();
                for (int i = 0; i < imageUrls.length; i++) {
                    fragment = new ShowcaseFragment(imageUrls, i);
                    pageFragments.add(fragment);
                }
                imageCount = pageFragments.size();
                dotViews = new ImageView[imageCount];
                // Emptied before new dots are added so the views match dotViews and pageFragments
                // one to one. The first dot starts active because the pager opens on page 0.
                dotContainer.removeAllViews();

                ImageView dotView;
                for (int i = 0; i < imageCount; i++) {
                    dotView = new ImageView(this);
                    if (i == 0) {
                        dotView.setBackgroundResource(R.drawable.com_gardalix_barter_dot_active);
                    } else {
                        dotView.setBackgroundResource(R.drawable.com_gardalix_barter_dot_inactive);
                    }
                    dotViews[i] = dotView;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Margins are in pixels, giving 14 px between neighbouring dots.
                    params.setMargins(7, 0, 7, 0);
                    dotView.setLayoutParams(params);
                    dotContainer.addView(dotView);
                }

                // A fresh adapter reading pageFragments on each call; setOffscreenPageLimit(2)
                // keeps up to two pages on each side of the current one alive.
                MyPageAdapter adapter = new MyPageAdapter(getSupportFragmentManager());
                imagePager.setOffscreenPageLimit(2);
                imagePager.setAdapter(adapter);
            }
        }

        // 获取窗口上相关的UI部件
        avatarView = (ImageView) headerView.findViewById(R.id.publisher_avatar);
        userNameView = (TextView) headerView.findViewById(R.id.publisher_name);
        saveTimeView = (TextView) headerView.findViewById(R.id.goods_save_time);
        titleView = (TextView) headerView.findViewById(R.id.goods_title);
        descView = (TextView) headerView.findViewById(R.id.goods_desc);
        locationView = (TextView) headerView.findViewById(R.id.publisher_location);
        priceView = (TextView) headerView.findViewById(R.id.goods_price);
        prePriceView = (TextView) headerView.findViewById(R.id.goods_pre_price);
        accessCountView = (TextView) headerView.findViewById(R.id.goods_view_count);
        distanceView = (TextView) headerView.findViewById(R.id.goods_distance);
        rolexView = (TextView) headerView.findViewById(R.id.gooe_rolex_desc);
        changePriceView = (TextView) headerView.findViewById(R.id.gooe_change_price);
        replaceView = (TextView) headerView.findViewById(R.id.gooe_replace);
        // The collect button, reply entry, counters and collect icon belong to the activity
        // layout, not the header, so they use the activity's findViewById.
        collectButton = findViewById(R.id.goods_collect_button);
        replyEntry = findViewById(R.id.goods_reply_button);
        collectionNumView = (TextView) findViewById(R.id.collect_num);
        messageNumView = (TextView) findViewById(R.id.message_num);
        collectIcon = (ImageView) findViewById(R.id.collect_icon);
        // 收藏按钮的监听器
        collectButton.setOnClickListener(this);
        // 发表回复按钮的监听器
        replyEntry.setOnClickListener(this);

        // 没有头像时使用默认头像
        if (TextUtils.isEmpty(goods.getUser_icon())) {
            goods.setUser_icon("drawable://" + BarterUtils.getWeekIconResId());
        }
        // 显示商品发布者头像
        ImageLoader.getInstance().displayImage(goods.getUser_icon(), avatarView, Const.CIRCLE_IMAGE_OPTION);

        if (!TextUtils.isEmpty(goods.getUser_name())) {
            userNameView.setText(goods.getUser_name());
        }

        if (!TextUtils.isEmpty(goods.getSchool())) {
            // School and grade are joined with a space; if a city is present too, the city text
            // below replaces it, with each / turned into a space, so A/B shows as A B.
            String schoolStr = goods.getSchool() + " " + goods.getGrade();
            locationView.setText(schoolStr);
        }
        if (!TextUtils.isEmpty(goods.getCity())) {
            locationView.setText(goods.getCity().replace("/", " "));
        }
        if (!TextUtils.isEmpty(goods.getSave_time())) {
            saveTimeView.setText(BarterUtils.getRelativeTime(goods.getSave_time()));
        }

        if (TextUtils.isEmpty(goods.getDesc())) {
            // An empty description hides its view instead of leaving a blank line.
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(goods.getDesc());
        }

        // 设置商品价格
        if (priceView != null) {
            priceView.setText(String.valueOf(goods.getPrice()));
        }
        // 设置商品原价
        if (prePriceView != null) {
            prePriceView.setText(String.valueOf(goods.getPre_price()));
            // setFlags replaces all of the paint's flags with strike-through alone, rather than
            // adding it to those already set.
            prePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // 设置商品名称
        if (!TextUtils.isEmpty(goods.getTitle())) {
            if (titleView != null) {
                titleView.setText(goods.getTitle());
            }
        }
        // 设置商品描述
        if (!TextUtils.isEmpty(goods.getDesc())) {
            descView.setText(goods.getDesc());
        }
        // 设置商品的浏览次数文本
        if (accessCountView != null) {
            // The count is formatted into the goods_view_count string resource, whose placeholder
            // must fit getAccess_count's type or String.format throws.
            String accessCountText = String.format(getString(R.string.goods_view_count), goods.getAccess_count());
            accessCountView.setText(accessCountText);
        }
        // 显示卖家信誉度描述
        if (rolexView != null) {
            String rolexDesc = goods.getRolexDesc(GoodDetailActivity.this, goods.getRolex());
            rolexView.setText(rolexDesc);
        }
        // 是否可以议价
            if (changePriceView != null) {
                if (goods.getIs_change_price() == 1) {
                    changePriceView.setVisibility(View.VISIBLE);
                    changePriceView.setText("可议价");
                } else {
                    changePriceView.setVisibility(View.GONE);
                }
            }
        if (replaceView != null) {
            if (goods.getIs_replace() == 1) {
                replaceView.setVisibility(View.VISIBLE);
                replaceView.setText("可置换");
            } else {
                replaceView.setVisibility(View.GONE);
            }
        }
        // 获得距离
        if (goods.getDistance() > 0) {
            // The distance row shows only for a positive value. When dividing by 1000 gives 0 the
            // raw value is shown with m, otherwise the quotient with km.
            distanceView.setVisibility(View.VISIBLE);
            // 以m为一个计算单位
            if (goods.getDistance() / 1000 == 0) {
                distanceView.setText(goods.getDistance() + "m");
            } else {
                distanceView.setText(goods.getDistance() / 1000 + "km");
            }
        } else {
            distanceView.setVisibility(View.GONE);
        }
        // 调用回复适配器查看评论
        replies.clear();
        // Replies are cleared on every bind and refilled from the goods; the adapter is notified
        // only when there are replies to add.
        if(goods.getReplies() != null && goods.getReplies().size() > 0) {
            replies.addAll(goods.getReplies());
            replyAdapter.notifyDataSetChanged();
        }

        // imageUrls is null only when no bind has ever found images, since it is never assigned an
        // empty array; in that case the image area is hidden.
        imageContainer = (RelativeLayout) headerView.findViewById(R.id.goods_image_container);
        // 没有商品图片时隐藏图片区域
        if (imageUrls == null || imageUrls.length == 0) {
            imageContainer.setVisibility(View.GONE);
        } else {
            imageContainer.setVisibility(View.VISIBLE);
        }

        // 是否已收藏
        if (goods.getCollection_flag() == 0) {
            // Flag 0 shows the outline icon and any other value the filled one; onClick derives
            // op_type from the same flag.
            collectIcon.setImageResource(R.drawable.com_gardalix_barter_detail_un_like);
        } else {
            collectIcon.setImageResource(R.drawable.com_gardalix_barter_detail_like);
        }
        collectionNumView.setText(String.valueOf(goods.getCollection_num()));
        messageNumView.setText(String.valueOf(goods.getMessage_num()));
        // 默认回复对象为商品发布者
        replyToUserId = goods.getUser_id();
        replyToUserName = goods.getUser_name();
        // 商品拥有者图像 点击监听器
        avatarView.setOnClickListener(new GoodDetailProfileClickListener(this));
    }

    /**
     * 打开融云聊天窗口
     *
     * @param group
     */
    public final void openConversation(CxGroup group) {
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().
                appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase()).
                appendQueryParameter("targetId", group.getGroupId()).
                appendQueryParameter("type", String.valueOf(type)).
                appendQueryParameter("title", goods.getUser_name()).
                build();
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        startActivity(intent);
    }

    /*
     * 处理举报理由输入界面返回的结果
	 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 212 is handled, and only when result data came back; any other result
        // does nothing beyond the superclass call.
        switch (requestCode) {
            case 212:
                if (data != null) {
                    // 获取输入的举报理由内容
                    String content = data.getStringExtra("txt");
                    // 向服务器发送举报请求
                    HttpProxy proxy = new HttpProxy();
                    RequestParams params = new RequestParams();
                    UserDao userDao = new UserDao(this);
                    User user = userDao.getCurrentUser();
                    // Without a logged-in user the report is still sent, just without user_id;
                    // when the user is the publisher nothing is sent and a message is shown
                    // instead.
                    if (user != null) {
                        params.put("user_id", user.getUser_id());
                        // 不能举报自己发布的信息
                        if (user.getUser_id() == goods.getUser_id()) {
                            alertWidget.show("不能举报自己", true);
                            return;
                        }
                    }
                    // complain_type reuses this screen's type, so sale and wanted items are
                    // reported as separate kinds.
                    params.put("complain_type", type);
                    params.put("object_id", goods.getProductId());
                    params.put("content", content);
                    proxy.request(GoodDetailActivity.this, CxInterface.COMPLAIN, params, new GoodDetailReportHandler(this));
                }
                break;
        }
    }

    // 聊天、收藏、回复按钮事件监听器
    @Override
    public void onClick(View v) {
        // 如果未登录 直接跳转到登录界面
        UserDao userDao = new UserDao(this);
        // Login is checked before any button is handled, so every case below can take
        // getCurrentUser() as non-null.
        if (userDao.getCurrentUser() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        switch (v.getId()) {
            // 聊天按钮
            case R.id.goods_chat_button:
                // The detail has not loaded (or failed to): there is no publisher to chat with yet.
                if (goods == null) {
                    break;
                }
                // 不能和自己聊天
                if (new UserDao(this).getCurrentUser().getUser_id() == goods.getUser_id()) {
                    alertWidget.show(R.string.chat_to_self, true);
                    break;
                }
                HttpProxy proxy = new HttpProxy();
                RequestParams params = new RequestParams();
                UserDao chatUserDao = new UserDao(this);
                User user = chatUserDao.getCurrentUser();

                CxGroupDao cxGroupDao = new CxGroupDao(this);
                // 先在本地数据库中查找该商品对应的群组
                String groupId = (type == 0 ? "" : "buy_") + goods.getProductId();
                CxGroup group = cxGroupDao.findByGroupIdLike(groupId);
                // 已有群组则直接打开聊天窗口
                if (group != null) {
                    // A group already stored locally skips the server and opens the chat at once.
                    openConversation(group);
                    break;
                }

                // 本地没有记录 则由商品id加随机数生成群组id并向服务器请求加入
                groupId = (type == 1 ? "buy_" : "") + goods.getProductId() + "_" +
                        String.valueOf((int) ((Math.random() * 9 + 1) * 100000));
                // 将双方用户id传送给服务器
                params.put("user_id", goods.getUser_id() + "," + user.getUser_id());
                // The new id is the key, an underscore and a six-digit number: (Math.random() * 9
                // + 1) * 100000 lies in [100000, 1000000), so random 0.5 gives 550000 and sale
                // product 123 becomes 123_550000. user_id above lists publisher and current user,
                // comma-separated.
                params.put("group_id", groupId);
                params.put("from_user_id", user.getUser_id());
                params.put("group_name", goods.getUser_name());
                params.put("product_name", goods.getTitle());
                // 必须先判断urls是否为空 否则会发生空指针异常
                String[] urls = goods.getImage_url_list();
                if (urls != null && urls.length > 0) {
                    params.put("product_img", goods.getImage_url_list()[0]);
                }
                // The handler receives the generated id, the user and the group DAO along with
                // this activity.
                proxy.request(this, CxInterface.JOIN_GROUP, params, new GroupCreateResponseHandler(this, groupId, user, cxGroupDao));
                break;
            // 收藏按钮事件监听器
            case R.id.goods_collect_button:
                HttpProxy collectProxy = new HttpProxy();
                RequestParams collectParams = new RequestParams();
                UserDao collectUserDao = new UserDao(this);
                User collectUser = collectUserDao.getCurrentUser();
                // 收藏自己的商品不能 提示用户
                if (collectUser != null && collectUser.getUser_id() == goods.getUser_id()) {
                    alertWidget.show("不能收藏自己发布的信息", true);
                    break;
                }
                if (collectUser != null) {
                    collectParams.put("user_id", collectUser.getUser_id());
                }
                collectParams.put("collect_type", type);
                collectParams.put("object_id", goods.getProductId());
                // op_type is 1 when the item is already collected (flag non-zero) and 0 otherwise,
                // so one request toggles the state.
                collectParams.put("op_type", goods.getCollection_flag() != 0 ? 1 : 0);
                // 执行收藏或取消收藏
                collectProxy.request(this, CxInterface.COLLECT, collectParams, new CollectionToggleHandler(this));
                break;
            // 回复按钮事件监听器
            case R.id.goods_reply_button:
                // Swaps the bottom action bar for the reply input bar, as onCreate does when
                // isShowInputBar is set.
                bottomBar.setVisibility(View.GONE);
                inputBar.setVisibility(View.VISIBLE);
                // 默认回复对象为商品发布者
                replyToUserId = goods.getUser_id();
                replyToUserName = goods.getUser_name();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.com_gardalix_barter_activity_goods_detail);

        Intent intent = getIntent();
        // goods is null when the intent has no such extra, and productId falls back to 0 when its
        // extra is missing.
        goods = (Goods) intent.getSerializableExtra("goods");
        productId = intent.getIntExtra("productId", 0);
        type = intent.getIntExtra("type", 0);
        boolean showInputBar = intent.getBooleanExtra("isShowInputBar", false);
        backButton = (ImageView) findViewById(R.id.titlebar_left);
        backButton.setImageResource(R.drawable.com_gardalix_barter_back_button_yellow);
        alertWidget = (AlertWidget) findViewById(R.id.alert);
        TextView titleView = (TextView) findViewById(R.id.titlebar_title);
        titleView.setText(type == 0 ? R.string.offered_goods_detail : R.string.buy_goods_detail);
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        bottomBar = findViewById(R.id.goods_bottom_bar);
        inputBar = findViewById(R.id.reply_bar);
        chatButton = (LinearLayout) findViewById(R.id.goods_chat_button);
        chatButton.setOnClickListener(this);
        replyInput = (EditText) findViewById(R.id.comment_input);
        tradeLabel = (TextView) findViewById(R.id.goods_trade_label);

        replyAdapter = new ReplyAdapter(this, replies);

        // 初始化listView头部
        if (type == 0) {
            // Sale items use the goods_detail_header layout and every other type the _buy variant.
            headerView = LayoutInflater.from(this).inflate(R.layout.com_gardalix_barter_goods_detail_header, null);
        } else {
            headerView = LayoutInflater.from(this).inflate(R.layout.com_gardalix_barter_goods_detail_header_buy, null);
        }
        // The header is added before setAdapter, as older ListView versions require; with pull
        // modes disabled the list only scrolls.
        listView.getRefreshableView().addHeaderView(headerView);
        listView.setAdapter(replyAdapter);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        listView.getRefreshableView().setOnScrollListener(new GoodDetailScrollListener(this));

        // 回复重置为自己的默认状态
        replyInput.setHint("回复 :");

        // 初始化UI上的控件
        dotContainer = (LinearLayout) headerView.findViewById(R.id.dot_list_container);
        // These header views are looked up here, before bindGoods, which uses dotContainer,
        // imagePager and targetView without finding them again.
        imagePager = (ViewPager) headerView.findViewById(R.id.goods_detail_pager);
        imagePager.setOnPageChangeListener(this);
        targetView = (TextView) headerView.findViewById(R.id.gooe_replace_target);

        // 商品信息实例不为空的时候绑定该值
        if (goods != null) {
            bindGoods();
        }

        // 请求服务器获取商品详细信息
        if (goods != null) {
            // When goods came with the intent its product id overrides the extra for the detail
            // request.
            productId = goods.getProductId();
        }
        int id = productId;
        // 请求物品详细信息
        HttpProxy proxy = new HttpProxy();
        RequestParams params = new RequestParams();
        // 售卖物品
        if (type == 0) {
            // Sale details take product_id and go to PRODUCT_DETAIL; every other type sends buy_id
            // to BUY_DETAIL.
            params.put("product_id", id);
        } else {
            params.put("buy_id", id);
        }
        UserDao userDao = new UserDao(this);
        User user = userDao.getCurrentUser();
        // user_id is added only for a logged-in user, so guests can still load details.
        if (user != null) {
            params.put("user_id", user.getUser_id());
        }
        // 附带本地保存的经度、纬度
        SharedPreferences pref = getSharedPreferences("xingchen", Context.MODE_PRIVATE);
        // Longitude and latitude are stored as strings in preferences; each is sent only when
        // non-empty.
        if (!TextUtils.isEmpty(pref.getString("longitude", ""))) {
            params.put("longitude", pref.getString("longitude", ""));
        }
        if (!TextUtils.isEmpty(pref.getString("latitude", ""))) {
            params.put("latitude", pref.getString("latitude", ""));
        }
        proxy.request(this, type == 0 ? CxInterface.PRODUCT_DETAIL : CxInterface.BUY_DETAIL, params, new GoodDetailLoadHandler(this));
        // 需要时直接显示回复输入栏
        if (showInputBar) {
            bottomBar.setVisibility(View.GONE);
            inputBar.setVisibility(View.VISIBLE);
        }

        listView.setOnItemClickListener(new GoodDetailReplyClickListener(this));
    }

    /**
     * page adapter
     */
    public class MyPageAdapter extends FragmentStatePagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Count and items come straight from pageFragments, so the adapter pages through
            // whatever bindGoods last built, handing back the prebuilt fragment for each position.
            return pageFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Ignored
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Ignored
    }

    @Override
    public void onPageSelected(int position) {
        // Marks only the selected dot active; assumes dotViews holds imageCount entries, as
        // bindGoods sets up.
        for (int i = 0; i < imageCount; i++) {
            if (i == position) {
                dotViews[i].setBackgroundResource(R.drawable.com_gardalix_barter_dot_active);
            } else {
                dotViews[i].setBackgroundResource(R.drawable.com_gardalix_barter_dot_inactive);
            }
        }
    }

    /*
     * 标题栏右侧按钮 弹出更多操作菜单
     * @param view 标题栏右侧按钮
     */
    public void right(View view) {
        // Shows the more-actions popup under the tapped title-bar button; choices go to
        // GoodDetailMoreActionsListener built with this activity.
        new MoreActionsPopup(this, false, new GoodDetailMoreActionsListener(this)).showBelow(view);
    }

    /**
     * 发送评论到服务器
     *
     * @param view 发送按钮
     */
    public void sendMsg(View view) {
        HttpProxy proxy = new HttpProxy();
        RequestParams params = new RequestParams();
        UserDao userDao = new UserDao(this);
        User user = userDao.getCurrentUser();
        // 如果未登录 直接跳转到登录界面
        if (user == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        params.put("reply_user_id", user.getUser_id());
        params.put("reply_type", type);
        // object_id comes from goods, so a reply needs a bound item.
        params.put("object_id", goods.getProductId());
        // Replied-to name and id are added only while isReplying is set; otherwise the request
        // names no replied-to user.
        if (isReplying) {
            params.put("replied_user_name", replyToUserName);
            params.put("replied_user_id", replyToUserId);
        }
        params.put("content", replyInput.getText().toString());
        proxy.request(this, CxInterface.REPLY, params, new ReplySubmitHandler(this, user));
    }

}
