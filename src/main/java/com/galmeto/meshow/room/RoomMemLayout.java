/*
 * Keeps the room members received over the socket in members and turns the server's total and
 * start into rowCount, the number of list rows, then queues message 1 on RoomMemLayoutHandler to
 * refresh the list. requestMembers sends a range request and sets loading; addMembers takes the
 * reply, merges members without duplicates and clears loading. While loading is set, the user and
 * guest in/out events return at once, so changes during a full load are dropped. init must run
 * first, since it creates members and handler.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.R;
import com.galmeto.meshow.net.socket.MessageManager;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.CachedImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 房间内成员列表布局
 */
public class RoomMemLayout extends RelativeLayout {
	
	private Context context;
	private ListView memberList;
	RoomMemAdapter memberAdapter; // 普通用户可见的房间成员列表
	CachedImageLoader avatarLoader;
	ImageCacheConfig cacheConfig;
	private boolean loading; // 更新截断标志：全量更新发出，但还没返回时，截断向后的用户进出操作
	boolean loadingMore; // 列表末行已请求下一页，还没返回
	int roomOwnerId; // 房主，列表首行显示主播等级
	
	int startIndex, totalCount; // 全局全量更新的分段起始位置，总用户数量
	ArrayList members; // 普通用户可见的房间用户列表
	/**
	 * rowCount is members.size() + 1, except when members hold all of total minus start and start
	 * is 0, where it equals members.size(); total 20, start 0 and 20 members give 20.
	 */
	int rowCount; // 需要显示的用户数量
	boolean allLoaded; // 用户是否全部下载
	ProgressBar progressBar;

	/**
	 * Guards members, startIndex, totalCount and rowCount. The loading flag is read outside
	 * it by the user and guest event methods.
	 */
	Object lock;

	/**
	 * Set through setSocketMessageManager; requestMembers throws NullPointerException while it is
	 * null.
	 */
	MessageManager socketManager;
	int roomId;

	MemberIconClickListener iconClickListener;
	
	/**
	 * Created by init as RoomMemLayoutHandler, so it is null until init has run.
	 */
	Handler handler;

	/**
	 * Only the lock is made here; init looks up the child views, so it runs after inflation and
	 * before the methods that use members or handler.
	 */
	public RoomMemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		lock = new Object();
	}

	public void setOnIconClickListener(MemberIconClickListener listener) {
		this.iconClickListener = listener;
	}
	
	public void setMedalClickListener(View.OnClickListener listener) {
	}
	
	/**
	 * Setup happens only while memberList is null; later calls just drop pending message 0 and
	 * clear the avatar cache. An existing adapter is reused with its counts reset.
	 */
	public final void init() {
		if (memberList == null) {
			memberList = (ListView) this.findViewById(R.id.mem_list);
			progressBar = (ProgressBar) findViewById(R.id.roommempro);
			if (memberAdapter == null) {
				memberAdapter = new RoomMemAdapter(this, memberList, context);
			} else {
				memberAdapter.resetCounts();
			}
			if (memberList.getAdapter() == null) {
				memberList.setAdapter(memberAdapter);
			}
			members = new ArrayList();
			handler = new RoomMemLayoutHandler(this);
		}
		handler.removeMessages(0);

		if (avatarLoader != null) {
			avatarLoader.getImageCache().clearCache();
		}
	}
	
	public void setSocketMessageManager(MessageManager socketMessageMgr) {
		this.socketManager = socketMessageMgr;
	}
	
	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	/**
	 * 请求返回后添加成员（去除重复），更新分页信息和需要显示的数量，然后发消息统一刷新列表
	 */
	public final void addMembers(ArrayList list, int total, int start) {
		synchronized (lock) {
			// 加载
			Message msg = handler.obtainMessage(1800);
			// Message 1800 is sent and both loading flags are cleared before any check, so in/out
			// events resume even when the reply brings nothing new.
			handler.sendMessage(msg);
			loading = false;
			loadingMore = false;
			// A null or empty list with unchanged total and start changes nothing and queues no
			// refresh.
			if (list != null) {
			}
			// 有新数据或者分页信息有变化
			if (list != null && list.size() != 0 || this.totalCount != total || this.startIndex != start) {
				// 设置分页截断信息
				this.totalCount = total;
				this.startIndex = start;
				// 添加数据，去除重复添加
				if (list != null && "begin add member:" + members.size() + " + " + list.size() != null) {
				}
				if (list != null && list.size() > 0) {
					// 防止数据添加过程中遍历异常
					ArrayList listcopy = new ArrayList(list);
					for (Iterator iterator = listcopy.iterator(); iterator.hasNext();) {
						ChatTarget member = (ChatTarget) iterator.next();
						// contains compares with ChatTarget.equals in a linear scan, so members
						// already present are skipped and first-arrival order is kept.
						if (!members.contains(member)) {
							members.add(member);
						} else {
							if ("addMembers,but duplicate RoomMember:" + member != null) {
							}
						}
					}
				}
				int memSize = members.size();
				if ("after memberAdded:" + memSize + "  " + startIndex + "/" + totalCount != null) {
				}
				// Rows to show: for total 50, start 0 and 20 members, leftCount is 50 and
				// rowCount becomes 21, one row more than the members.
				int leftCount = (totalCount - startIndex);
				if (memSize < leftCount) {
					rowCount = memSize + 1;
				} else if (memSize == leftCount) {
					if ("all members is loaded:" + memSize != null) {
					}
					// When all remaining members are held, the extra row is kept only if start is
					// above 0. With start 0, rowCount equals the member count.
					if (startIndex > 0) {
						rowCount = memSize + 1;
					} else {
						rowCount = memSize;
					}
				} else {
					// With more members than total minus start, rowCount keeps its old value here,
					// whereas onUserIn and onUserOut raise totalCount in this case.
					if ("!!!addMembers, gettedMemberCount=" + memSize + " > totalMemberCount=" + leftCount != null) {
					}
				}
				if ("addMembers,set mTempItemCount = " + rowCount != null) {
				}
				allLoaded = false;
				// 统一更新列表
				if (!handler.hasMessages(1)) {
					// At most one refresh message stays queued; further updates before it runs add
					// none.
					handler.obtainMessage(1).sendToTarget();
				}
			}
		}
	}

	/**
	 * Sends a range request from index 0 for count members and sets loading, so the in/out events
	 * return early until addMembers clears it.
	 */
	public final void requestMembers(int start, int count) {
		// 加载
		if (memberAdapter.getMemberSize() > 0) {
			// Sent when the adapter already has members, 1798 below when it has none; both go out
			// before the socket check, even if that check then throws.
			Message msg = handler.obtainMessage(1800);
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage(1798);
			handler.sendMessage(msg);
		}
		synchronized (lock) {
			if (socketManager == null) {
				// loading is left unchanged when this throws, so events are still accepted.
				throw new NullPointerException("mSocketMessageMgr = null");
			}
			loading = true;
			String json = ApiRequests.buildIndexRangeJson(0, count);
			socketManager.send(json);
		}
	}

	/** 有用户型进入*/
	public final void onUserIn(ChatTarget member, int position, int total, int start) {
		// Dropped while a full load is pending; not even total and start are stored.
		if (loading) {
			return;
		}
		synchronized (lock) {
			if (">>>onUserIn->" + position + ":" + member.userId + " " + start + "/" + total != null) {
			}
			// 当前成员数目
			int nowMemSize = members.size();
			this.totalCount = total;
			this.startIndex = start;
			if ("curMemSize=" + nowMemSize + ",mTempItemCount=" + rowCount != null) {
			}
			// total and start are already stored when an out-of-range position returns; a position
			// equal to the size appends at the end.
			if (position < 0 || position > nowMemSize) {
				if ("onUserIn : mMembers= " + nowMemSize + " but userIn at idx:" + position != null) {
				}
				return;
			}
			// 内部添加逻辑
			if (!members.contains(member)) {
				// A member already in the list keeps its place and is not moved to position.
				members.add(position, member);
			}else{
				if("onUserIn but mTempMembers has contains:"+member != null){
				}
			}
			nowMemSize = members.size();
			if ("after addUser,memSize=" + nowMemSize + "  " + startIndex + "/" + totalCount != null) {
			}
			int leftCount = (totalCount - startIndex);
			if (nowMemSize < leftCount) {
				// 正常情况
				rowCount = nowMemSize + 1;
			} else if (nowMemSize == leftCount) {
				if ("all members is loaded:" + nowMemSize != null) {
				}
				if (startIndex > 0) {
					rowCount = nowMemSize + 1;
				} else {
					rowCount = nowMemSize;
				}
			} else {
				// 已取得的数量超过总数，按已取得的数量修正总数
				if ("!!!onUserIn, gettedMemberCount=" + nowMemSize + " > totalMemberCount=" + leftCount != null) {
				}
				rowCount = nowMemSize + 1;
				// Held members exceed the reported range, so the total is raised to match. For
				// start 10, 45 members and total 50, totalCount becomes 55 and rowCount 46.
				totalCount = nowMemSize + startIndex;
			}
			if ("onUserIn,set mTempItemCount = " + rowCount != null) {
			}
			if (!handler.hasMessages(1)) {
				handler.obtainMessage(1).sendToTarget();
			}
		}
	}

	/** 有用户型退出*/
	public final void onUserOut(ChatTarget member, int total, int start) {
		if (loading) {
			return;
		}
		if (member == null) {
			return;
		}
		synchronized (lock) {
			if (">>>onUserOut:" + member.userId + " " + start + "/" + total != null) {
			}
			// Stored even when the member is not in the list and the method returns without a
			// refresh.
			this.totalCount = total;
			this.startIndex = start;
			if (!members.contains(member)) {
				if ("the user out is out of list->" + member.userId != null) {
				}
				return;
			}
			members.remove(member);
			int nowMemSize = members.size();
			int leftCount = (totalCount - startIndex);
			if (nowMemSize < leftCount) {
				// 正常情况
				rowCount = nowMemSize + 1;
			} else if (nowMemSize == leftCount) {
				if ("all members is loaded:" + nowMemSize != null) {
				}
				if (startIndex > 0) {
					rowCount = nowMemSize + 1;
				} else {
					rowCount = nowMemSize;
				}
			} else {
				if ("!!!onUserOut, gettedMemberCount=" + nowMemSize + " > totalMemberCount=" + leftCount != null) {
				}
				// Same correction as onUserIn: start 0, total 28 and 30 members left give rowCount
				// 31 and totalCount 30.
				rowCount = nowMemSize + 1;
				totalCount = nowMemSize + startIndex;
			}
			// Clears the adapter's selection when the member who left was the selected one.
			if (member.equals(memberAdapter.selectedUser)) {
				memberAdapter.selectedUser = null;
			}
			if ("onUserOut,set mTempItemCount = " + rowCount != null) {
			}
			if (!handler.hasMessages(1)) {
				handler.obtainMessage(1).sendToTarget();
			}
		}
	}

	/** 游客型进入 */
	public final void onGuestIn(int total, int start) {
		if (loading) {
			return;
		}
		synchronized (lock) {
			this.totalCount = total;
			this.startIndex = start;
			// 当前成员数目
			int nowMemSize = members.size();
			if (">>>onGuestIn:nowMemSize = " + nowMemSize + "  " + startIndex + "/" + totalCount != null) {
			}
			int leftCount = (totalCount - startIndex);
			if (nowMemSize < leftCount) {
				rowCount = nowMemSize + 1;
			} else if (nowMemSize == leftCount) {
				if ("all members is loaded:" + nowMemSize != null) {
				}
				if (startIndex > 0) {
					rowCount = nowMemSize + 1;
				} else {
					rowCount = nowMemSize;
				}
			} else {
				// With more members than total minus start, rowCount and totalCount keep their old
				// values.
				if ("!!!onGuestIn, gettedMemberCount=" + nowMemSize + " > totalMemberCount=" + leftCount != null) {
				}
			}
			if ("onGuestIn,set mTempItemCount = " + rowCount != null) {
			}
			if (!handler.hasMessages(1)) {
				handler.obtainMessage(1).sendToTarget();
			}
		}
	}

	/** 游客型退出*/
	public final void onGuestOut(int total, int start) {
		if (loading) {
			return;
		}
		synchronized (lock) {
			this.totalCount = total;
			this.startIndex = start;
			// 当前成员数目
			int nowMemSize = members.size();
			if (">>>onGuestOut:nowMemSize = " + nowMemSize + "  " + startIndex + "/" + totalCount != null) {
			}
			int leftCount = (totalCount - startIndex);
			if (nowMemSize < leftCount) {
				rowCount = nowMemSize + 1;
			} else if (nowMemSize == leftCount) {
				if ("all members is loaded:" + nowMemSize != null) {
				}
				if (startIndex > 0) {
					rowCount = nowMemSize + 1;
				} else {
					rowCount = nowMemSize;
				}
			} else {
				if ("!!!onGuestOut, gettedMemberCount=" + nowMemSize + " > totalMemberCount=" + leftCount != null) {
				}
			}
			if ("onGuestOut,set mTempItemCount = " + rowCount != null) {
			}
			if (!handler.hasMessages(1)) {
				handler.obtainMessage(1).sendToTarget();
			}
		}
	}

	/**
	 * Same as resetMembers except that the adapter gets clear instead of resetCounts.
	 */
	public final void clearMembers() {
		synchronized (lock) {
			startIndex = 0;
			totalCount = 0;
			members.clear();
			rowCount = 0;
			allLoaded = false;
			if (memberAdapter != null) {
				memberAdapter.clear();
			}
		}
	}

	/**
	 * release calls this while already holding lock, which works because Java monitors are
	 * reentrant; members must exist, so init has to have run.
	 */
	public final void resetMembers() {
		synchronized (lock) {
			startIndex = 0;
			totalCount = 0;
			members.clear();
			rowCount = 0;
			allLoaded = false;
			if (memberAdapter != null) {
				memberAdapter.resetCounts();
			}
		}
	}

	/** 释放列表 */
	public final void release() {
		// Order: listener and avatar loader go first, loading is cleared, members are reset, the
		// adapter is detached, queued message 1 is removed and the children come off last.
		synchronized (lock) {
			iconClickListener = null;

			if (avatarLoader != null) {
				avatarLoader.getImageCache().clearCache();
				avatarLoader = null;
			}
			loading = false;

			resetMembers();

			if (memberList != null) {
				memberList.setAdapter(null);
			}
			if (handler != null) {
				handler.removeMessages(1);
			}
			this.removeAllViews();
		}
	}

}
