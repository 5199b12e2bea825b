package app.vsg3.com.velverix.scrollrefresh;

/**
 * 能通过监听滚动，判断是否滚动到面板的顶部或者底部
 */
public interface ScrollRefreshable {

	/**
	 * 面板是否滚动到顶部
	 * 
	 * @return 滚动到顶部返回true，反之false
	 */
	public boolean canPullDown();

	/**
	 * 面板是否滚动到底部
	 * 
	 * @return 滚动到底部返回true，反之false
	 */
	public boolean canPullUp();

}
