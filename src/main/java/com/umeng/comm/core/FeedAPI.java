package com.umeng.comm.core;

import android.location.Location;
import android.os.Bundle;

import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsRankResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.LikesResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;

import java.util.List;

/**
 * Umeng community feed operations. Every call reports its result through the listener passed in
 * rather than returning it, so callers must handle results in the callback. The overloads differ
 * only in their optional arguments: feed type, FeedOrder, CommentOrder, or a request Bundle. The
 * hot-feed methods take dateOffset and timeOffset as plain ints, and fetchTopicHotestFeeds takes
 * an int topic id, while the other topic methods take a String id. Several listener types are
 * used: SimpleFetchListener, FetchListener, and CommListener for deleteFeed. sendFeedShareAnalysis
 * takes no listener, so the caller gets no result back from it.
 */
public interface FeedAPI {

	/**
	 * 发布一个Feed
	 *
	 * @param feedItem 待发送的Feed对象
	 * @param listener 发送结果监听器
	 */
	public void postFeed(FeedItem feedItem,
                         Listeners.SimpleFetchListener<FeedItemResponse> listener);

	/**
	 * 转发一个Feed
	 * 
	 * @param feedItem 待转发的Feed
	 * @param listener
	 */
	public void forward(FeedItem feedItem,
                        Listeners.SimpleFetchListener<FeedItemResponse> listener);

	/**
	 * 举报某个Feed为垃圾Feed
	 * 
	 * @param listener 接收举报结果的监听器
	 */
	public void spammerFeed(String feedId, Listeners.FetchListener<SimpleResponse> listener);

	/**
	 * 获取该用户的时间线Feeds
	 * 
	 * @param listener
	 */
	public void fetchUserTimeLine(String userId, Listeners.FetchListener<FeedsResponse> listener);

	/**
	 * 获取该用户的时间线Feeds
	 * 
	 * @param listener
	 */
	public void fetchUserTimeLine(String userId, FeedItem.FEED_TYPE type,
                                  Listeners.FetchListener<FeedsResponse> listener);

	/**
	 * 获取自己的友邻圈朋友feeds
	 * 
	 * @param listener
	 */
	public void fetchFriendsFeed(Listeners.FetchListener<FeedsResponse> listener);

	/**
     * 获取最新的Feeds
     * @param listener
     */
	public void fetchLastestFeeds(Listeners.FetchListener<FeedsResponse> listener);

	/**
	 * 获取我收藏的Feeds
	 * 
	 * @param listener
	 */
	public void fetchFavoritesFeed(Listeners.FetchListener<FeedsResponse> listener);

	/**
	 * 获取实时的Feeds
	 */
	public void fetchRealTimeFeed(Listeners.FetchListener<FeedsResponse> listener);

	/**
	 * 获取热门的Feed
	 * 
	 * @param listener
	 */
	public void fetchHotestFeeds(Listeners.FetchListener<FeedsRankResponse> listener, int dateOffset, int timeOffset);

	/**
	 * 获取某个话题最新的Feeds
	 * 
	 */
	public void fetchTopicFeed(String topicId, Listeners.FetchListener<FeedsResponse> listener);

	/**
	 * 按指定方式获取某个话题的Feeds
	 * 
	 * @param feedOrder Feed的获取方式，具体看{@link FeedItem.FeedOrder}
	 * @param listener 监听器
	 */
	public void fetchTopicFeed(String topicId, FeedItem.FeedOrder feedOrder,
                               Listeners.FetchListener<FeedsResponse> listener);

    /**
     * 获取某个Topic推荐的FeedItem
     *
     * @param listener
     */
    public void fetchTopicRecommendFeed(String topicId, Listeners.FetchListener<FeedsResponse> listener);

	/**
	 * 获取某个话题热门的Feeds
	 * 
	 * @param listener
	 * @param dateOffset 日期偏移量
	 * @param timeOffset 时间偏移量
	 */
	public void fetchTopicHotestFeeds(int topicId, Listeners.FetchListener<FeedsRankResponse> listener,
                                      int dateOffset, int timeOffset);

	/**
	 * 根据Feed Id列表获取FeedItem
	 * 
	 * @param idsFromServer
	 * @param listener
	 */
	public void fetchFeedsWithIds(List<String> idsFromServer,
                                  Listeners.FetchListener<FeedsResponse> listener);

	/**
	 * Takes the same id list and listener type as fetchFeedsWithIds. Keep the method name spelled
	 * exactly as it is here, because implementers and callers bind to it.
	 */
	public void fetchComplexFeedsWhithIds(List<String> idsFromServer,
                                          Listeners.FetchListener<FeedsResponse> listener);

	/**
	 * 加载附近的Feed
	 * 
	 * @param listener FeedItem加载成功后的监听器
	 */
	public void fetchNearByFeed(Location location, Listeners.FetchListener<FeedsResponse> listener);

	/**
	 * 获取某个Feed的点赞列表
	 */
	public void fetchFeedLikes(String feedId, Listeners.SimpleFetchListener<LikesResponse> listener);

	/**
	 * 获取某条信息的评论列表
	 * 
	 * @param id Feed id
	 * @param order 评论获取的方式 {@link Comment.CommentOrder}
	 * @param listener 回调接口
	 */
	public void fetchFeedComments(String id, Comment.CommentOrder order,
                                  Listeners.SimpleFetchListener<CommentResponse> listener);

	/**
	 * 获取某条信息的评论列表
	 *
	 * @param id Feed id
	 * @param listener 回调接口
	 */

	public void fetchFeedComments(String id, Listeners.SimpleFetchListener<CommentResponse> listener);

	/**
	 * 根据Feed ID获取Feed
     *
     * @param id Feed的ID
	 * @param listener 回调接口
	 */
	public void fetchFeedWithId(String id, Listeners.FetchListener<FeedItemResponse> listener);

	/**
	 * 根据Feed ID获取Feed
	 * 
	 * @param id Feed的ID
	 * @param requestParams 附加的参数
	 * @param listener 回调接口
	 */
	public void fetchFeedWithId(String id, Bundle requestParams,
                                Listeners.FetchListener<FeedItemResponse> listener);

	/**
	 * 删除Feed</br>
	 * 
	 * @param feedId
	 * @param listener
	 */
	public void deleteFeed(String feedId, Listeners.CommListener listener);

	/**
	 * 收藏某条Feed</br>
	 * 
	 * @param feedId 待收藏的Feed的ID
	 * @param listener 操作结果监听器
	 */
	public void favoriteFeed(String feedId, Listeners.SimpleFetchListener<SimpleResponse> listener);

	/**
	 * 取消收藏Feed</br>
	 * 
	 * @param feedId 待取消收藏的Feed的ID
	 * @param listener 操作结果监听器
	 */
	public void cancelFavoriteFeed(String feedId, Listeners.SimpleFetchListener<SimpleResponse> listener);

	/**
	 * 发送feed分享统计信息</br>
	 * 
	 */
	public void sendFeedShareAnalysis(String feedId, String shareStyle);
}
