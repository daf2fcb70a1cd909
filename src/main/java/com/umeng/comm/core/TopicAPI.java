package com.umeng.comm.core;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.CategoryResponse;
import com.umeng.comm.core.nets.responses.CategoryTopicResponse;
import com.umeng.comm.core.nets.responses.TopicItemResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;

/**
 * 话题操作API，目前话题包括：
 *
 * 获取话题
 * 获取我关注的话题
 * 获取某个话题的详细信息
 * 取消关注话题
 * 关注话题
 * 获取话题分类
 *
 */
public interface TopicAPI {

	/**
	 * 获取Topic列表
	 */
	public void fetchTopics(Listeners.FetchListener<TopicResponse> listner);

	/**
	 * 获取我关注的Topic
	 */
	public void fetchFollowedTopics(String userId, Listeners.FetchListener<TopicResponse> listener);

	/**
	 * 根据Topic id获取Topic对象
	 *
	 * @param topicId Topic的ID
	 * @param listener
	 */
	public void fetchTopicWithId(String topicId, Listeners.FetchListener<TopicItemResponse> listener);

	/**
	 * 取消关注Topic
	 */
	public void cancelFollowTopic(Topic topic,
			Listeners.SimpleFetchListener<Response> listener);

	/**
	 * 关注Topic
	 */
	public void followTopic(Topic topic, Listeners.SimpleFetchListener<Response> listener);


    /**
     * 获取分类TopicList
     */
    public void fetchCategory(Listeners.FetchListener<CategoryResponse> listener);

    /**
     * 根据Category Id获取该分类的Topic列表
     *
     * @param categoryId topic Category Id
     */
    public void fetchCategoryTopics(Listeners.FetchListener<CategoryTopicResponse> listener,
                                    String categoryId);

}
