/*
 * Queues API requests as ApiRequest tasks, runs them on worker threads against HTTP endpoints, and
 * posts each outcome as a MeshowMessage through SessionManager. Each create method fills in a
 * task's type code, integer params, texts and data. enqueueTask then adds the task under
 * queueLock, starts QueueWorker threads up to four, and wakes any thread blocked in takeTask.
 * takeTask marks the first waiting task as running; the static handlers build a URL, open a GET
 * through the openConnection helpers, parse the body and post the result code with a payload.
 * Handlers drop their result when the task stops running during the request, and login handlers
 * write the session into SettingManager and enqueue follow-up tasks.
 */
package com.galmeto.meshow.net;

import android.text.TextUtils;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.AppConstants;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.model.CoinInfo;
import com.galmeto.meshow.model.DeviceSpec;
import com.galmeto.meshow.model.LoginData;
import com.galmeto.meshow.model.OpenLoginInfo;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.model.UserDynamic;
import com.galmeto.meshow.model.UserProfile;
import com.galmeto.meshow.parser.SignDataParser;
import com.galmeto.meshow.net.parser.CarListParser;
import com.galmeto.meshow.net.parser.CommentListParser;
import com.galmeto.meshow.net.parser.CouponParser;
import com.galmeto.meshow.net.parser.DynamicByIdParser;
import com.galmeto.meshow.net.parser.DynamicInfoParser;
import com.galmeto.meshow.net.parser.DynamicListParser;
import com.galmeto.meshow.net.parser.DynamicNewsParser;
import com.galmeto.meshow.parser.CommentRewardParser;
import com.galmeto.meshow.net.parser.FillPreferentialParser;
import com.galmeto.meshow.net.parser.GiftListParser;
import com.galmeto.meshow.net.parser.ItemListParser;
import com.galmeto.meshow.parser.LoginParser;
import com.galmeto.meshow.parser.LuckIdParser;
import com.galmeto.meshow.parser.ShowMoneyParser;
import com.galmeto.meshow.net.parser.MoneyResultParser;
import com.galmeto.meshow.parser.UserInfoParser;
import com.galmeto.meshow.net.parser.PayecoInfoParser;
import com.galmeto.meshow.net.parser.PhotoListParser;
import com.galmeto.meshow.net.parser.PropsParser;
import com.galmeto.meshow.net.parser.RegisterParser;
import com.galmeto.meshow.net.parser.ResultParser;
import com.galmeto.meshow.net.parser.RewardListParser;
import com.galmeto.meshow.parser.TopUserListParser;
import com.galmeto.meshow.net.parser.ShopCarParser;
import com.galmeto.meshow.net.parser.StarListParser;
import com.galmeto.meshow.parser.FamilyInfoParser;
import com.galmeto.meshow.net.parser.VerifyCodeParser;
import com.galmeto.meshow.parser.PropListParser;
import com.galmeto.meshow.room.mode.MessageManager;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.SessionManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * An manager of queue and HTTP request
 *
 */
public final class HttpTaskManager {
    /**
     * Created lazily by getInstance. Every create method, and the handlers that call getInstance,
     * work on this one object's queue and worker list.
     */
    private static HttpTaskManager sInstance = null;

    /**
     * A queue stored the task(HTTP request)
     */
    Queue taskQueue = null;

    /**
     * A worker list which helps to read task from queue and execute
     */
    List workers = null;

    /**
     * Guards taskQueue and workers in enqueueTask, takeTask, cancelTask and clearQueues. It is
     * also the monitor that takeTask waits on and enqueueTask notifies, so adding a task and
     * waking a worker happen as one step.
     */
    Object queueLock = new Object();

    /**
     * Set to true by login after a successful response; createLoginCheckTask reads it and clears
     * it. A password login therefore skips the single login check that it triggers itself.
     */
    Boolean loggedIn = false;

    /**
     * task handlers, run by the queue workers
     */
    static void changeCarIn(HttpTaskManager manager, ApiRequest task) {
        // Sends param1 as the car id and reads only a result code. The code is posted with the car
        // id as arg1 so the receiver can tell which car it belongs to. State is tested before the
        // request and again after it, because the request can block for up to the 20000 ms
        // timeouts. If cancelTask marks the task canceled in that time, nothing is posted.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int carId = task.getParam1();
            if ("changeCarIn->" + carId == null) {
            }
            String url = ApiRequests.buildChangeCarInUrl(carId);
            if ("changeCarIn url=" + url == null) {
            }
            // openConnection2 returns null on any connection error or non-200 status and has
            // already posted an error message for the task type. The handler only has to deal with
            // a non-null response.
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                ResultParser parser = new ResultParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, carId, null, null, null));
                parser.release();
                // The same cleanup order is used in the handlers below. The message is posted
                // first, then the connection is disconnected and the stream closed. A failure
                // while closing is only printed, since the result has already been sent.
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getOnline(HttpTaskManager manager, ApiRequest task) {
        // Posts the raw response body rather than a parsed result. AppUtils.readStream turns the
        // stream into text, rc is fixed at 0, param2 goes out as arg1 and text1 is echoed back as
        // the second text, so the receiver does its own parsing.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int roomId = task.getParam1();
            if ("get online->" + roomId == null) {
            }
            // param1 is the only value passed to the URL builder. param2 and text1 are used only
            // to tag the posted message.
            String url = ApiRequests.buildUserTokenUrl(roomId);
            if ("get online url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), 0, task.getParam2(),
                        AppUtils.readStream(response.inputStream), task.getText1(), null));
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getGiftList(HttpTaskManager manager, ApiRequest task) {
        // Builds its CDN URL by hand instead of through ApiRequests. listType picks both the cache
        // directory and the numeric id, and the posted list is a fresh ArrayList filled from
        // parser.gifts.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int listType = task.getParam1();
            String userType = task.getText2();
            int cacheId;
            String cachePath;
            // listType 0 selects cache id 10002009 under "M/3". Any other value, including
            // negative ones, selects 10002010 under "M/180".
            if (listType == 0) {
                cacheId = 10002009;
                cachePath = "M/3";
            } else {
                cacheId = 10002010;
                cachePath = "M/180";
            }
            StringBuilder params = new StringBuilder();
            // For userType "1" this gives "platform-2_userType-1". The full path after the output
            // directory is then "M/3/I/10002009/P/platform-2_userType-1/json.js" when listType is
            // 0.
            params.append("platform-").append(2).append("_userType").append("-").append(userType);
            StringBuilder builder = new StringBuilder();
            builder.append("http://www.live-site.example/CDN/output/").append(cachePath).append("/I/").append(cacheId)
                    .append("/P/").append(params.toString()).append("/json.js");
            String url = builder.toString();
            if ("getGiftListEx url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                GiftListParser parser = new GiftListParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                // The gifts are copied into a new list before parser.release() runs, so the
                // message keeps its own list object, separate from the parser's field.
                ArrayList list = new ArrayList();
                list.addAll(parser.gifts);
                // arg1 carries listType and the first text carries param2 as a decimal string, so
                // a receiver can match the reply to the request it made.
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, listType,
                        "" + task.getParam2(), null, list));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getRankList(HttpTaskManager manager, ApiRequest task) {
        // param1 is the rank type and param2 the slot type; both go into the CDN path, and the
        // result is fixed at 15 entries.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int rankType = task.getParam1();
            int slotType = task.getParam2();
            String cachePath;
            // Slot type 0 reads the "M/3" cache directory. Every other slot type reads "M/30".
            switch (slotType) {
                case 0:
                    cachePath = "M/3";
                    break;
                default:
                    cachePath = "M/30";
                    break;
            }
            StringBuilder params = new StringBuilder();
            // For rankType 1 and slotType 0 the path becomes
            // "M/3/I/10002004/P/platform-2_rankType-1_slotType-0_count-15/json.js".
            params.append("platform-").append(2).append("_rankType").append("-").append(rankType).append("_slotType")
                    .append("-").append(slotType).append("_count").append("-15");
            StringBuilder builder = new StringBuilder();
            builder.append("http://www.live-site.example/CDN/output/").append(cachePath).append("/I/10002004")
                    .append("/P/").append(params.toString()).append("/json.js");
            String url = builder.toString();
            if ("getRankListEx url=" + url == null) {
            }
            // openConnection5 passes the rank type as the error text, so a failed request's error
            // message still says which rank list it was for.
            HttpResponse2 response = manager.openConnection5(url, task.getType(), "" + rankType);
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                ItemListParser parser = new ItemListParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                ArrayList list = new ArrayList();
                list.addAll(parser.items);
                // The reply puts slotType in arg1 and rankType as text, the same layout
                // getFamilyRank uses.
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, slotType,
                        "" + rankType, null, list));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getUserRankList(HttpTaskManager manager, ApiRequest task) {
        // Unlike getRankList, param1 here is the slot type and param2 a user id. The cache
        // directory is fixed at "M/30", the id at 10003013 and the count at 10.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int slotType = task.getParam1();
            int userId = task.getParam2();
            StringBuilder params = new StringBuilder();
            // For userId 42 and slotType 1 the params read
            // "platform-2_userId-42_slotType-1_count-10".
            params.append("platform-").append(2).append("_userId").append("-").append(userId).append("_slotType")
                    .append("-").append(slotType).append("_count").append("-10");
            StringBuilder builder = new StringBuilder();
            builder.append("http://www.live-site.example/CDN/output/").append("M/30/I/").append(10003013)
                    .append("/P/").append(params.toString()).append("/json.js");
            String url = builder.toString();
            if ("getRankListEx url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                ItemListParser parser = new ItemListParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                ArrayList list = new ArrayList();
                list.addAll(parser.items);
                // arg1 and the text both carry the slot type: arg1 as an int taken from param1,
                // the text as a string.
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, task.getParam1(),
                        "" + slotType, null, list));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void searchRoom(HttpTaskManager manager, ApiRequest task) {
        // text1 is passed straight to buildSearchUrl. The reply carries parser.total as arg1 and
        // the matched items as a new list.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String url = ApiRequests.buildSearchUrl(task.getText1());
            if ("get searchroom url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                ItemListParser parser = new ItemListParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                ArrayList list = new ArrayList(parser.items);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, parser.total, null,
                        null, list));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getVipPrices(HttpTaskManager manager, ApiRequest task) {
        // Loads the prop list from the URL built by buildInitUrl and posts it as a new list with
        // arg1 fixed at -1.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String url = ApiRequests.buildInitUrl();
            if ("get vip prices url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                PropListParser parser = new PropListParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, -1, null, null,
                        new ArrayList(parser.props)));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getUserFamily(HttpTaskManager manager, ApiRequest task) {
        // Posts the family fields spread over the message: familyId as arg1, familyName as the
        // first text, memberState as a decimal string in the second text, and memberGrade boxed as
        // the data.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String url = ApiRequests.buildFamilyUrl();
            if ("getUserFamily url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                FamilyInfoParser parser = new FamilyInfoParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, parser.familyId,
                        parser.familyName, "" + parser.memberState, Integer.valueOf(parser.memberGrade)));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getShopCars(HttpTaskManager manager, ApiRequest task) {
        // param1, which createShopCarsTask fills with a page number, selects the page.
        // parser.total comes back as arg1.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String url = ApiRequests.buildPropListUrl(task.getParam1());
            if ("get shop cars url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                ShopCarParser parser = new ShopCarParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, parser.total, null,
                        null, new ArrayList(parser.cars)));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getMyProps(HttpTaskManager manager, ApiRequest task) {
        // param1 (a user id from createMyPropsTask) goes into the URL. The props are posted as a
        // new list with arg1 -1.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String url = ApiRequests.buildBalanceUrl(task.getParam1());
            if ("get my props url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                PropsParser parser = new PropsParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, -1, null, null,
                        new ArrayList(parser.props)));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void viewLuckId(HttpTaskManager manager, ApiRequest task) {
        // Posts the list from parser.getLuckIds(), copied into a new ArrayList before the parser
        // is released.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String url = ApiRequests.buildRoomAdminUrl(task.getParam1());
            if ("viewLuckId url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                LuckIdParser parser = new LuckIdParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, -1, null, null,
                        new ArrayList(parser.getLuckIds())));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getRecommendList(HttpTaskManager manager, ApiRequest task) {
        // total and the item copy are taken before parser.release(), so neither depends on what
        // release leaves behind. text1 is echoed back as the message text.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String url = ApiRequests.buildRecommendListUrl();
            if ("get tuijian list url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                ItemListParser parser = new ItemListParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                List list = new ArrayList();
                list.addAll(parser.items);
                int total = parser.total;
                parser.release();
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, total,
                        task.getText1(), null, list));
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getStarList(HttpTaskManager manager, ApiRequest task) {
        // param1 from createStarListTask selects the user. The reply always carries 0 as arg1.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String url = ApiRequests.buildUserWealthUrl(task.getParam1());
            if ("get star list url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                StarListParser parser = new StarListParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                ArrayList list = new ArrayList();
                list.addAll(parser.stars);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, 0, null, null, list));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getFillPreferential(HttpTaskManager manager, ApiRequest task) {
        // The reply has parser.total as arg1 and param1 as a decimal string in the text.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String url = ApiRequests.buildConfigUrl();
            if ("getFillPreferental url===" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                FillPreferentialParser parser = new FillPreferentialParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, parser.total,
                        "" + task.getParam1(), null, parser.preferentials));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getPhotos(HttpTaskManager manager, ApiRequest task) {
        // param1 and param2 both go into the URL, and param1 comes back as arg1.
        // createPhotoListTask, for example, sets param2 to 1 for the first page.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String url = ApiRequests.buildUserGiftUrl(task.getParam1(), task.getParam2());
            if ("getPhotoEx url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                PhotoListParser parser = new PhotoListParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, task.getParam1(),
                        null, null, new ArrayList(parser.photos)));
                // Only the parser's own photo list is cleared here; the message holds a separate
                // ArrayList copied just before.
                parser.photos.clear();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getCars(HttpTaskManager manager, ApiRequest task) {
        // param1 selects the user in the URL. The reply's arg1 is param2, which createCarsTask
        // does not set.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String url = ApiRequests.buildUserQueryUrl(task.getParam1());
            if ("getCarsEx url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                CarListParser parser = new CarListParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, task.getParam2(),
                        null, null, new ArrayList(parser.cars)));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void sendDevicesInfo(HttpTaskManager manager, ApiRequest task) {
        // The only handler that posts nothing after a response; it just records success. A result
        // code of 0 sets the sendPhoneInfo flag to true, and login sets that flag back to false
        // when a different user signs in.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String url = ApiRequests.buildDeviceInfoUrl((DeviceSpec) task.getData());
            if ("send devices info url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                ResultParser parser = new ResultParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                if (rc == 0) {
                    if ("sendDevicesInfoEx success,rc=" + rc == null) {
                    }
                    SettingManager.getInstance().setSendPhoneInfo(true);
                } else if ("sendDevicesInfoEx failed,rc=" + rc == null) {
                }
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void deleteRoomMessage(HttpTaskManager manager, ApiRequest task, int roomId, long messageId,
                                  int userId) {
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String url = ApiRequests.buildDeleteMessageUrl(roomId, messageId, userId);
            if ("deleteRoomMessageEx url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                ResultParser parser = new ResultParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, roomId, null, null,
                        null));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void fetchQuotedValue(HttpTaskManager manager, ApiRequest task) {
        // Fetches a plain-text response from AppConstants.QUERY_URL_FORMAT filled with the task's
        // long param. It posts the value found between double quotes, or null if there is none.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            long id = task.getLongParam();
            HttpResponse2 response = manager.openConnection2(String.format(AppConstants.QUERY_URL_FORMAT,
                    Long.valueOf(id)), task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                InputStream inputStream = response.inputStream;
                String value;
                if (inputStream != null) {
                    // readLine drops the line terminators, so a body that spans lines is joined
                    // into one string before it is split.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuffer buffer = new StringBuffer();
                    try {
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            buffer.append(line);
                        }
                        String content = buffer.toString();
                        String[] parts;
                        // the value is the text between the only pair of double quotes
                        if (content != null && (parts = content.split("\"")).length == 3) {
                            value = parts[1];
                        } else {
                            value = null;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        value = null;
                    }
                } else {
                    value = null;
                }
                // rc is 0 even when no value was found. The receiver has to test the text for null
                // to detect that case.
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), 0, 0, value, null, null));
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * runs a task that needs a token; without a token the task is put back
     * into the queue as waiting
     */
    static void runLoggedInTask(HttpTaskManager manager, ApiRequest task) {
        if ("token->" + SettingManager.getInstance().getToken() == null) {
        }
        // Tasks in this switch need a token. Without one, the else branch puts the task back at
        // the tail of the queue in state 0, so a later takeTask can pick it up again.
        if (SettingManager.getInstance().getToken() != null) {
            if ("do loginedTask ->" + task.getType() == null) {
            }
            // Each case is matched by the task's type code, which is set by the create methods
            // below: 413 by createVipPayTask, 10005028 by createPayTask, 10005010 by
            // createRechargeTask, and so on. An unknown type falls through to the default, but it
            // is still marked done and removed.
            switch (task.getType()) {
                case 413:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        // 13 is a fixed third argument. text1 holds the int that createVipPayTask
                        // wrote as a decimal string, so parseInt gets it back unchanged.
                        String url = ApiRequests.buildPayOrderUrl(task.getParam1(), task.getParam2(), 13,
                                Integer.parseInt(task.getText1()));
                        if ("getPayecoInfo url==" + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection2(url, task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            PayecoInfoParser parser = new PayecoInfoParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            // Posts parser.status as arg1 and parser.payInfo as the data.
                            SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc,
                                    parser.status, null, null, parser.payInfo));
                            if (response.connection != null) {
                                response.connection.disconnect();
                            }
                            try {
                                if (response.inputStream != null) {
                                    response.inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 10001005:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        // text1 is the new password and text2 the second argument for
                        // buildSetPasswordUrl. The password is echoed back in the message text so
                        // the receiver can store it after a 0 result.
                        String password = task.getText1();
                        String url = ApiRequests.buildSetPasswordUrl(task.getText2(), password);
                        if ("reset psw url=" + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection2(url, task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            ResultParser parser = new ResultParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, -1,
                                    password, null, null));
                            parser.release();
                            if (response.connection != null) {
                                response.connection.disconnect();
                            }
                            try {
                                if (response.inputStream != null) {
                                    response.inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 10001016:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        // Takes no task params: the URL comes from buildAccountInfoUrl, and only
                        // the result code is posted.
                        String url = ApiRequests.buildAccountInfoUrl();
                        if ("qqUnBindEx url=" + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection2(url, task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            ResultParser parser = new ResultParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, -1,
                                    null, null, null));
                            parser.release();
                            if (response.connection != null) {
                                response.connection.disconnect();
                            }
                            try {
                                if (response.inputStream != null) {
                                    response.inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 10001017:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        // Like the previous case, only a result code is posted, with arg1 -1.
                        String url = ApiRequests.buildAccountStatusUrl();
                        if ("weiboUnBindEx url=" + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection2(url, task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            ResultParser parser = new ResultParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, -1,
                                    null, null, null));
                            parser.release();
                            if (response.connection != null) {
                                response.connection.disconnect();
                            }
                            try {
                                if (response.inputStream != null) {
                                    response.inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 10001020:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        // The URL is built inline and passed straight to the connection, so the
                        // result code is the only output.
                        HttpResponse2 response = manager.openConnection2(ApiRequests.buildAccountCheckUrl(),
                                task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            ResultParser parser = new ResultParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, -1,
                                    null, null, null));
                            parser.release();
                            if (response.connection != null) {
                                response.connection.disconnect();
                            }
                            try {
                                if (response.inputStream != null) {
                                    response.inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 10001025:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        // The message is posted before the local logout. On result code 0
                        // SettingManager.logout() clears the session after receivers have seen the
                        // reply.
                        String url = ApiRequests.buildUserProfileUrl();
                        if ("logout url==" + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection2(url, task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            ResultParser parser = new ResultParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            parser.release();
                            SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, 0,
                                    null, null, null));
                            if (rc == 0) {
                                SettingManager.getInstance().logout();
                            }
                            if (response.connection != null) {
                                response.connection.disconnect();
                            }
                            try {
                                if (response.inputStream != null) {
                                    response.inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 10003001:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        // Reads the target user id from param2, which createFollowUserTask fills.
                        String url = ApiRequests.buildFollowUrl(task.getParam2());
                        if ("followFriendEx url=" + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection2(url, task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            ResultParser parser = new ResultParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, -1,
                                    null, null, null));
                            parser.release();
                            if (response.connection != null) {
                                response.connection.disconnect();
                            }
                            try {
                                if (response.inputStream != null) {
                                    response.inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 10003002:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        // Reads the user id from param2, as createUnfollowUserTask stores it.
                        String url = ApiRequests.buildUnfollowUrl(task.getParam2());
                        if ("cancelFollowEx url=" + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection2(url, task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            ResultParser parser = new ResultParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, -1,
                                    null, null, null));
                            parser.release();
                            if (response.connection != null) {
                                response.connection.disconnect();
                            }
                            try {
                                if (response.inputStream != null) {
                                    response.inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 10003016:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        // createReportTask sets text1 to a reason, while createReportNoPayloadTask
                        // leaves it unset. An empty or null reason therefore picks
                        // buildRoomReportUrl over buildReportUrl.
                        int targetId = task.getParam1();
                        String reason = task.getText1();
                        String url;
                        if (!TextUtils.isEmpty(reason)) {
                            url = ApiRequests.buildReportUrl(targetId, task.getParam2(), reason);
                        } else {
                            url = ApiRequests.buildRoomReportUrl(targetId, task.getParam2());
                        }
                        if ("reportEx url==" + url == null) {
                        }
                        // Uses longer timeouts than the 20000 ms default: 30000 ms to connect and
                        // 60000 ms to read.
                        HttpResponse2 response = manager.openConnection3(url, task.getType(), null, 30000, 60000);
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            ResultParser parser = new ResultParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            parser.release();
                            SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, -1,
                                    null, null, null));
                            if (response.connection != null) {
                                response.connection.disconnect();
                            }
                            try {
                                if (response.inputStream != null) {
                                    response.inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 10003017:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        // param1 is the only input. The reply carries arg1 0 and the result code.
                        String url = ApiRequests.buildRoomBanUrl(task.getParam1());
                        if ("addRoomFlag url==" + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection2(url, task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            ResultParser parser = new ResultParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            parser.release();
                            SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, 0,
                                    null, null, null));
                            if (response.connection != null) {
                                response.connection.disconnect();
                            }
                            try {
                                if (response.inputStream != null) {
                                    response.inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 10003018:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        // param1 feeds buildFamilyJoinUrl. The message carries only the result
                        // code.
                        String url = ApiRequests.buildFamilyJoinUrl(task.getParam1());
                        if ("deleteRoomFlag url==" + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection2(url, task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            ResultParser parser = new ResultParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            parser.release();
                            SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, 0,
                                    null, null, null));
                            if (response.connection != null) {
                                response.connection.disconnect();
                            }
                            try {
                                if (response.inputStream != null) {
                                    response.inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 10004002:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        // The data must be the PhotoInfo stored by createDeletePhotoTask. It is
                        // posted back as the message data, and on result code 0 it is also removed
                        // from SettingManager.
                        PhotoInfo photo = (PhotoInfo) task.getData();
                        String url = ApiRequests.buildPhotoUpdateUrl(photo.getPhotoId(), photo.getPhotoUrl());
                        if ("delete photo url=" + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection2(url, task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            ResultParser parser = new ResultParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, -1,
                                    null, null, photo));
                            if (rc == 0) {
                                SettingManager.getInstance().removePhoto(photo);
                            }
                            parser.release();
                            if (response.connection != null) {
                                response.connection.disconnect();
                            }
                            try {
                                if (response.inputStream != null) {
                                    response.inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 10005002:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        // The UserProfile from createUpdateProfileTask is both sent in the URL and
                        // returned in the message. The receiver gets the same object it submitted,
                        // along with the result code.
                        UserProfile profile = (UserProfile) task.getData();
                        String url = ApiRequests.buildUpdateUserUrl(profile);
                        if ("updateMyProfileEx url= " + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection2(url, task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            ResultParser parser = new ResultParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, -1,
                                    null, null, profile));
                            parser.release();
                            if (response.connection != null) {
                                response.connection.disconnect();
                            }
                            try {
                                if (response.inputStream != null) {
                                    response.inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 10005010:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        int vipType = task.getParam1();
                        // A null text1 is turned into -1. createRechargeTask always stores a
                        // decimal string there, so tasks made by that method pass the parsed int.
                        String url = ApiRequests.buildPropBuyUrl(vipType, task.getParam2(),
                                task.getText1() != null ? Integer.parseInt(task.getText1()) : -1);
                        if ("buy vip url=" + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection2(url, task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            ResultParser parser = new ResultParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            if (rc == 0) {
                                // On result code 0, text2 is read as a price and subtracted from
                                // the stored money, clamped at zero. For example, money 500 and
                                // text2 "800" give -300, which is stored as 0. vipType from param1
                                // is saved as well.
                                if (task.getText2() != null) {
                                    int price = Integer.parseInt(task.getText2());
                                    long left = SettingManager.getInstance().getMoney() - price;
                                    long money = left < 0L ? 0L : left;
                                    SettingManager.getInstance().setMoney(money);
                                    SettingManager.getInstance().setVipType(vipType);
                                }
                            } else if ("buy vip failed " + rc == null) {
                            }
                            SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, -1,
                                    null, null, null));
                            if (response.connection != null) {
                                response.connection.disconnect();
                            }
                            try {
                                if (response.inputStream != null) {
                                    response.inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 10005012:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        int carId = task.getParam1();
                        String url = ApiRequests.buildCarBuyUrl(carId);
                        if ("bub car url=" + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection2(url, task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            ResultParser parser = new ResultParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            parser.release();
                            SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, carId,
                                    null, null, null));
                            if (response.connection != null) {
                                response.connection.disconnect();
                            }
                            try {
                                if (response.inputStream != null) {
                                    response.inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 10005017:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        // text1 already holds the full recharge URL; createFillMoneyTask built it
                        // when the task was created. The request therefore reflects the values
                        // from that moment, not from when it runs.
                        HttpResponse2 response = manager.openConnection2(task.getText1(), task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            MoneyResultParser parser = new MoneyResultParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            // The stored money is replaced only when the result code is 0 and the
                            // returned amount is positive. A reply of 0 leaves the old balance in
                            // place.
                            if (rc == 0 && parser.money > 0L) {
                                SettingManager.getInstance().setMoney(parser.money);
                            }
                            parser.release();
                            SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc,
                                    parser.status, null, null, null));
                            if (response.connection != null) {
                                response.connection.disconnect();
                            }
                            try {
                                if (response.inputStream != null) {
                                    response.inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 10005027:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        // text1 is the order key passed to buildOrderQueryUrl. Like reports, this
                        // query uses the 30000/60000 ms timeouts.
                        String url = ApiRequests.buildOrderQueryUrl(task.getText1());
                        if ("queryUnionPayMoney url==" + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection3(url, task.getType(), null, 30000, 60000);
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            ShowMoneyParser parser = new ShowMoneyParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            parser.release();
                            // parser.showMoney is turned into a decimal string for the message
                            // text, and arg1 is -1.
                            SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, -1,
                                    "" + parser.showMoney, null, null));
                            if (response.connection != null) {
                                response.connection.disconnect();
                            }
                            try {
                                if (response.inputStream != null) {
                                    response.inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 10005028:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        // createPayTask stores its third int as a decimal string in text1, which
                        // is parsed back here. A non-numeric text1 would throw
                        // NumberFormatException.
                        String url = ApiRequests.buildPaymentUrl(task.getParam1(), task.getParam2(),
                                Integer.parseInt(task.getText1()));
                        if ("getAlipayInfo url==" + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection2(url, task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            SignDataParser parser = new SignDataParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            parser.release();
                            // parser.maxAmount goes out as arg1 and parser.signData as the text.
                            SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc,
                                    parser.maxAmount, parser.signData, null, null));
                            if (response.connection != null) {
                                response.connection.disconnect();
                            }
                            try {
                                if (response.inputStream != null) {
                                    response.inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 10005030:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        String url = ApiRequests.buildBalanceInfoUrl();
                        if ("refreshMoney url==" + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection2(url, task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            ShowMoneyParser parser = new ShowMoneyParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            parser.release();
                            // param1 from createRefreshMoneyTask is echoed back as arg1, and the
                            // balance goes out as text.
                            SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc,
                                    task.getParam1(), "" + parser.showMoney, null, null));
                            if (response.connection != null) {
                                response.connection.disconnect();
                            }
                            try {
                                if (response.inputStream != null) {
                                    response.inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 10007001:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        // text1 is the only input. The message carries just the result code with
                        // arg1 -1.
                        String url = ApiRequests.buildFeedbackUrl(task.getText1());
                        if ("feedback url=" + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection2(url, task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            ResultParser parser = new ResultParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, -1,
                                    null, null, null));
                            parser.release();
                            if (response.connection != null) {
                                response.connection.disconnect();
                            }
                            try {
                                if (response.inputStream != null) {
                                    response.inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 40000012:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        String password = task.getText1();
                        // Only text1 reaches buildChangePasswordUrl. The same text is echoed back
                        // in the message.
                        String url = ApiRequests.buildChangePasswordUrl(password);
                        if ("set psw url=" + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection2(url, task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            ResultParser parser = new ResultParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, -1,
                                    password, null, null));
                            parser.release();
                            if (response.connection != null) {
                                response.connection.disconnect();
                            }
                            try {
                                if (response.inputStream != null) {
                                    response.inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 40000014:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        // text1 goes to buildRenameUrl. Both texts and the task data are handed
                        // back untouched, so the receiver gets its own request values with the
                        // result code.
                        String url = ApiRequests.buildRenameUrl(task.getText1());
                        if ("resetLoginNameEx url=" + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection2(url, task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            ResultParser parser = new ResultParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, -1,
                                    task.getText1(), task.getText2(), task.getData()));
                            parser.release();
                            if (response.connection != null) {
                                response.connection.disconnect();
                            }
                            try {
                                if (response.inputStream != null) {
                                    response.inputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // Marks the task done and removes it from the queue only on the token path, after
            // whatever case ran.
            task.setState(ApiRequest.STATE_DONE);
            manager.taskQueue.remove(task);
        } else {
            // Without a token the task is removed and appended again with state 0. That moves it
            // behind the other waiting tasks for takeTask's front-to-back scan.
            manager.taskQueue.remove(task);
            task.setState(0);
            manager.taskQueue.add(task);
        }
    }

    static void getFamilyRank(HttpTaskManager manager, ApiRequest task) {
        // param1 is the rank type and param2 the slot type. text1, when set, is parsed to an int
        // and otherwise replaced by -1. Both types, and parser.extraInfo as the second text, are
        // sent back with the list.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int rankType = task.getParam1();
            int slotType = task.getParam2();
            String url = ApiRequests.buildFamilyRankUrl(task.getText1() != null ? Integer.parseInt(task.getText1())
                    : -1, rankType, slotType);
            if ("getFamilyRankEx url=" + url == null) {
            }
            // As in getRankList, the rank type is passed as error text so a failed connection
            // still reports which list failed.
            HttpResponse2 response = manager.openConnection5(url, task.getType(), "" + rankType);
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                ItemListParser parser = new ItemListParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                ArrayList list = new ArrayList();
                list.addAll(parser.items);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, slotType,
                        "" + rankType, parser.extraInfo, list));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void applyJoinFamily(HttpTaskManager manager, ApiRequest task) {
        // param2 is the only input to buildFamilyApplyUrl. The reply is a bare result code with
        // arg1 0.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String url = ApiRequests.buildFamilyApplyUrl(task.getParam2());
            if ("applyJoinFamilyEx url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                ResultParser parser = new ResultParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, 0, null, null, null));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void applyQuitFamily(HttpTaskManager manager, ApiRequest task) {
        // Reads param2 as buildFamilyQuitUrl does; a task with param2 in param1 would target a
        // different id.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String url = ApiRequests.buildFamilyQuitUrl(task.getParam2());
            if ("applyQuitFamilyEx url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                ResultParser parser = new ResultParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, 0, null, null, null));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void buyFamilyMedal(HttpTaskManager manager, ApiRequest task) {
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            // The data must be a Long, since it is unboxed with a cast; anything else throws
            // ClassCastException. param2 and param1 go to the builder in that order.
            String url = ApiRequests.buildFamilyMedalUrl(task.getParam2(), task.getParam1(),
                    ((Long) task.getData()).longValue());
            if ("buyFamilyMedalEx url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                MoneyResultParser parser = new MoneyResultParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                // The money value from the parser goes back boxed as the message data, not into
                // SettingManager.
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, 0, null, null,
                        Long.valueOf(parser.money)));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void sendSms(HttpTaskManager manager, ApiRequest task) {
        // text1 is the phone number and param1 the second URL argument; createSendSmsTask sets it
        // to 4. The phone is echoed back as the message text.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String phone = task.getText1();
            String url = ApiRequests.buildSmsCodeUrl(phone, task.getParam1());
            if ("sendSMSEx url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                ResultParser parser = new ResultParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                parser.release();
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, 0, phone, null, null));
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void verifyCode(HttpTaskManager manager, ApiRequest task) {
        // text1 and text2 build the phone login URL. A result code of 0 counts as a login: the
        // profile is saved, login type -3 is recorded, and a heartbeat task and a login-check task
        // are enqueued.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String url = ApiRequests.buildPhoneLoginUrl(task.getText1(), task.getText2());
            if ("verifyCodeEx url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                VerifyCodeParser parser = new VerifyCodeParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                if (rc == 0) {
                    SettingManager.getInstance().saveMyProfile(parser.loginInfo.profile);
                    SettingManager.getInstance().setLoginType(-3);
                    getInstance().createHeartbeatTask();
                    // This path does not set loggedIn. If needLogin() is false,
                    // createLoginCheckTask here really enqueues a 10006102 task, whereas after
                    // login it is skipped once.
                    manager.createLoginCheckTask(false);
                }
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, 0,
                        "" + parser.userId, parser.loginName, null));
                // When the parser reports needNotify, a separate message of type 2011 is posted
                // after the main reply, whatever the result code.
                if (parser.needNotify) {
                    SessionManager.getInstance().sendMessage(new MeshowMessage(2011, 0, 0, null, null, null));
                }
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void bindPhone(HttpTaskManager manager, ApiRequest task) {
        // text1 is the phone and text2 the code. param2, set by createBindPhoneTask only for a
        // positive room id, comes back as arg1.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String phone = task.getText1();
            String url = ApiRequests.buildBindPhoneUrl(phone, task.getText2());
            if ("bindPhoneEx url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                ResultParser parser = new ResultParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                parser.release();
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, task.getParam2(),
                        phone, null, null));
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void verifyRegisterCode(HttpTaskManager manager, ApiRequest task) {
        // On result code 0 the profile, money and phone are stored and login type -4 is recorded.
        // Any other code posts arg1 -1 with no list.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String phone = task.getText1();
            String url = ApiRequests.buildPhoneVerifyUrl(phone, task.getText2());
            if ("verifyRegisterCode url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                RegisterParser parser = new RegisterParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                if (rc == 0) {
                    SettingManager.getInstance().saveMyProfile(parser.profile);
                    ArrayList list = new ArrayList(parser.rooms);
                    SettingManager.getInstance().setMoney(parser.money);
                    SettingManager.getInstance().setPhoneNum(phone);
                    SettingManager.getInstance().setLoginType(-4);
                    // The reply carries parser.userId as arg1, parser.loginName as the text and
                    // the room list as data.
                    SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, parser.userId,
                            parser.loginName, null, list));
                } else {
                    SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, -1, null, null,
                            null));
                }
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void useCoupon(HttpTaskManager manager, ApiRequest task) {
        // param1 is passed to buildUcUrl, and parser.couponResult is returned as the message text.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String url = ApiRequests.buildUcUrl(task.getParam1());
            if ("userCouponEx url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                CouponParser parser = new CouponParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, 0,
                        parser.couponResult, null, null));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void login(HttpTaskManager manager, ApiRequest task) {
        // encrypt stays true unless param1 is non-zero. createLoginTask sets param1 to 1 because
        // its text1 may already hold AppUtils.encryptPassword output, so the account is not
        // encrypted a second time.
        boolean encrypt = true;
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String account = task.getText1();
            String password = task.getText2();
            int loginType = task.getParam2();
            if (task.getParam1() != 0) {
                encrypt = false;
            }
            if ("loginEx=>" + account + "," + password + ",type=" + loginType == null) {
            }
            String url = ApiRequests.buildLoginUrl(account, password, loginType, encrypt);
            if ("loginEx url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                LoginParser parser = new LoginParser();
                LoginData loginData = new LoginData();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                // Everything in this block runs only on result code 0. A failed login still posts
                // its reply below, but SettingManager is left untouched.
                if (rc == 0) {
                    synchronized (manager.loggedIn) {
                        manager.loggedIn = true;
                    }
                    SettingManager.getInstance().setToken(parser.token);
                    // When the returned user id differs from the stored one, the device-info flag
                    // is reset. sendDevicesInfo can then report this device again for the new
                    // user.
                    if (parser.profile.profile.getUserId() != SettingManager.getInstance().getUserId()) {
                        SettingManager.getInstance().setSendPhoneInfo(false);
                    }
                    SettingManager.getInstance().saveMyProfile(parser.profile.profile);
                    SettingManager.getInstance().setMoney(parser.profile.profile.getMoney());
                    SettingManager.getInstance().setLoginType(loginType);
                    // Login types -2, -3 and -4 store credentials through setUp. With encrypt true
                    // the account and password are encrypted together; with encrypt false the
                    // account text is stored as is, which is already encrypted when
                    // createLoginTask built it. Type 21 stores the uid and platform instead.
                    switch (loginType) {
                        case -4:
                        case -3:
                        case -2: {
                            String credentials = encrypt ? AppUtils.encryptPassword(account, password) : account;
                            SettingManager.getInstance().setUp(credentials);
                            break;
                        }
                        case 21:
                            SettingManager.getInstance().setUidAndPlatform(account, loginType);
                            break;
                        default:
                            break;
                    }
                    int userLevel = parser.profile.profile.getRichLevel();
                    int vipLevel = parser.profile.profile.getPropId();
                    // loggedIn was set to true just above. createLoginCheckTask therefore clears
                    // it and returns null without enqueuing a check, while the heartbeat task is
                    // always enqueued.
                    getInstance().createHeartbeatTask();
                    manager.createLoginCheckTask(false);
                }
                // The reply echoes the login type, account and password. Its data is a freshly
                // made LoginData that no code here fills.
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, loginType, account,
                        password, loginData));
                // A changed area triggers a separate type 2011 message after the login reply.
                if (parser.areaChanged) {
                    SessionManager.getInstance().sendMessage(new MeshowMessage(2011, 0, 0, null, null, null));
                }
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void openPlatformRegister(HttpTaskManager manager, ApiRequest task) {
        // The data must be the OpenLoginInfo from createOpenPlatformTask. When it or its openId is
        // null, the URL stays null and the connection helper reports the failure.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            OpenLoginInfo info = (OpenLoginInfo) task.getData();
            String url;
            if (info != null && info.getOpenId() != null) {
                url = ApiRequests.buildOpenLoginUrl(info);
            } else {
                url = null;
            }
            if ("openPlatformRegisteEx url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                RegisterParser parser = new RegisterParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                // On result code 0 the open-platform id and platform are stored, and arg1 carries
                // parser.userId. Any other code posts -1.
                if (rc == 0) {
                    SettingManager.getInstance().saveMyProfile(parser.profile);
                    ArrayList list = new ArrayList(parser.rooms);
                    SettingManager.getInstance().setUidAndPlatform(info.getOpenId(), info.getPlatform());
                    SettingManager.getInstance().setMoney(parser.money);
                    SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, parser.userId,
                            null, null, list));
                } else {
                    SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, -1, null, null,
                            null));
                }
                if (parser.needNotify) {
                    SessionManager.getInstance().sendMessage(new MeshowMessage(2011, 0, 0, null, null, null));
                }
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void updateInfo(HttpTaskManager manager, ApiRequest task) {
        // text1 is the nickname, param1 the gender and text2 the signature. Both the connection
        // and the reply use the fixed type 10001008, not task.getType().
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String nickname = task.getText1();
            int gender = task.getParam1();
            String signature = task.getText2();
            if ("roomid=>" + nickname == null) {
            }
            String url = ApiRequests.buildSetProfileUrl(signature, gender, nickname);
            if ("updateInfoEx url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, 10001008);
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                ResultParser parser = new ResultParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                parser.release();
                UserProfile profile = new UserProfile();
                // The profile in the reply is filled only on result code 0. After a failure the
                // receiver gets an empty UserProfile, not null.
                if (rc == 0) {
                    profile.setGender(gender);
                    profile.setSignature(signature);
                    profile.setNickname(nickname);
                }
                SessionManager.getInstance().sendMessage(new MeshowMessage(10001008, rc, -1, null, null, profile));
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getMyFans(HttpTaskManager manager, ApiRequest task) {
        // The task type, param1 and param2 all go to buildPageUrl. For createFansTask these are
        // 10003004, the user id and the page.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String url = ApiRequests.buildPageUrl(task.getType(), task.getParam1(), task.getParam2());
            if ("getMyFansEx url=" + url == null) {
            }
            // text1 doubles as the connection error text and the reply text, so both success and
            // failure carry the same tag.
            HttpResponse2 response = manager.openConnection5(url, task.getType(), task.getText1());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                ItemListParser parser = new ItemListParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                ArrayList list = new ArrayList();
                list.addAll(parser.items);
                int total = parser.total;
                parser.release();
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, total,
                        task.getText1(), null, list));
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getUserDynamic(HttpTaskManager manager, ApiRequest task) {
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            // text1 and text2 must be decimal strings: count, and dynamicType "0" or "1" as
            // createUserDynamicTask writes them. Any other text makes parseInt throw.
            int page = task.getParam2();
            int count = Integer.parseInt(task.getText1());
            int userId = task.getParam1();
            int dynamicType = Integer.parseInt(task.getText2());
            task.getLongParam();
            String url = ApiRequests.buildUserPageUrl(userId, page, count, dynamicType);
            if ("getUserDynamic url==" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                // dynamicType 0 parses a list and posts parser.total with a copy of the entries.
                // Any other type parses a single info object and posts rc 0, whatever
                // parseResponse returned.
                if (dynamicType == 0) {
                    DynamicListParser parser = new DynamicListParser();
                    int rc = ApiRequests.parseResponse(response.inputStream, parser);
                    SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, parser.total,
                            String.valueOf(dynamicType), null, new ArrayList(parser.dynamics)));
                    parser.release();
                } else {
                    DynamicInfoParser parser = new DynamicInfoParser();
                    ApiRequests.parseResponse(response.inputStream, parser);
                    SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), 0, 0,
                            String.valueOf(dynamicType), null, parser.info));
                    parser.info = null;
                }
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getUserDynamicById(HttpTaskManager manager, ApiRequest task) {
        // param1 is the user, param2 the dynamic id and text1 the extra URL argument;
        // createUserDynamicByIdTask puts the token in text1. parser.dynamic is posted directly,
        // then the parser's reference is cleared.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int userId = task.getParam1();
            int dynamicId = task.getParam2();
            String extra = task.getText1();
            task.getText2();
            String url = ApiRequests.buildNewsRequestUrl(userId, dynamicId, extra);
            if ("getUserDynamicById url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                DynamicByIdParser parser = new DynamicByIdParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                new UserDynamic();
                UserDynamic dynamic = parser.dynamic;
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, 0, null, null,
                        dynamic));
                parser.dynamic = null;
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getUserDiscovery(HttpTaskManager manager, ApiRequest task) {
        // param1 is the page and param2 the count; the URL is built from type 0, the page and the
        // long param.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int page = task.getParam1();
            int count = task.getParam2();
            String url = ApiRequests.buildNewsListUrl(0, page, task.getLongParam());
            if ("getUserDiscovery url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            // A failed connection always produces a code 91 reply carrying the page and count as
            // texts, even though the real cause may have been a different error. This lets a
            // receiver match the failure to its page request.
            if (response == null) {
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), 91, 0, "" + page,
                        String.valueOf(count), null));
            } else if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                DynamicListParser parser = new DynamicListParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, parser.total,
                        "" + page, String.valueOf(count), new ArrayList(parser.dynamics)));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void deleteDynamic(HttpTaskManager manager, ApiRequest task) {
        // param2 is the dynamic id, as createDeleteDynamicTask stores it; it comes back as arg1.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int dynamicId = task.getParam2();
            String url = ApiRequests.buildNewsDetailUrl(dynamicId);
            if ("deleteDynamic url==" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                ResultParser parser = new ResultParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, dynamicId, null,
                        null, null));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getDynamicCommentList(HttpTaskManager manager, ApiRequest task) {
        // param1 is the start value and text1 the page size; createDynamicCommentListTask always
        // writes "20" there. The reply carries parser.total, the dynamic id and the start value as
        // texts, and the comments as a new list.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int dynamicId = task.getParam2();
            int page = task.getParam1();
            String url = ApiRequests.buildNewsCommentUrl(dynamicId, page, task.getText1());
            if ("getUserDynamic commentList url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                CommentListParser parser = new CommentListParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, parser.total,
                        String.valueOf(dynamicId), String.valueOf(page), new ArrayList(parser.comments)));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void rewardDynamic(HttpTaskManager manager, ApiRequest task) {
        // The data must be the int[4] from createRewardDynamicTask: element 0 is the receiving
        // user and element 1 the reward count. The current token from SettingManager is added to
        // the URL.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int userId = task.getParam1();
            int dynamicId = task.getParam2();
            int[] values = (int[]) task.getData();
            int toUserId = values[0];
            int rewardCount = values[1];
            String url = ApiRequests.buildRewardUrl(userId, toUserId, dynamicId,
                    SettingManager.getInstance().getToken(), rewardCount);
            if ("userDynamicReward url==" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                CommentRewardParser parser = new CommentRewardParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                int total = parser.rewardCount;
                int money = parser.commentCount;
                // Posts parser.rewardCount as arg1, the dynamic id and parser.commentCount as
                // texts, and the original array as data.
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, total,
                        String.valueOf(dynamicId), String.valueOf(money), values));
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getDynamicRewardsTop(HttpTaskManager manager, ApiRequest task) {
        // param2 is the dynamic id. The list is copied into the message, then the parser's list is
        // cleared and dropped.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String url = ApiRequests.buildNewsLikeUrl(task.getParam2());
            if ("userDynamicRewardsTop20 url==" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                TopUserListParser parser = new TopUserListParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, parser.topUserCount, null,
                        null, new ArrayList(parser.topUsers)));
                parser.topUsers.clear();
                parser.topUsers = null;
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getRewardsList(HttpTaskManager manager, ApiRequest task) {
        // Needs no task params. parser.total comes back as arg1 and a copy of the rewards as data.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String url = ApiRequests.buildNewsOpenUrl();
            if ("getRewardsList url==" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                RewardListParser parser = new RewardListParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, parser.total, null,
                        null, new ArrayList(parser.rewards)));
                parser.rewards.clear();
                parser.rewards = null;
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getDynamicNews(HttpTaskManager manager, ApiRequest task) {
        // The data must be a String array of at least four elements whose element 3 parses as a
        // long. createPublishDynamicTask's layout fits, with publishedTime there. That value seeds
        // DynamicNewsParser and is also passed to buildPublishUrl with the whole array.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int userId = task.getParam1();
            int count = task.getParam2();
            long time = task.getLongParam();
            String[] args = (String[]) task.getData();
            long lastId = Long.valueOf(args[3]);
            String url = ApiRequests.buildPublishUrl(userId, count, time, args);
            if ("userDynamicNews url==" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                DynamicNewsParser parser = new DynamicNewsParser(lastId);
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                MeshowMessage message = new MeshowMessage(task.getType(), rc, parser.newsCount,
                        String.valueOf(parser.latestId), null, null);
                // The same message object goes to MessageManager and SessionManager in turn, so
                // both the room listeners and the session receivers see the news count and latest
                // id.
                MessageManager.getInstance().dispatchEvent(message);
                SessionManager.getInstance().sendMessage(message);
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void commentDynamic(HttpTaskManager manager, ApiRequest task) {
        // The data must be the Integer that createCommentDynamicTask stores as the receiving user.
        // text1 and text2 carry its token and comment text into the URL.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int userId = task.getParam1();
            int dynamicId = task.getParam2();
            String url = ApiRequests.buildCommentUrl(userId, ((Integer) task.getData()).intValue(), dynamicId,
                    task.getText1(), task.getText2());
            if ("userDynamicComment url==" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                CommentListParser parser = new CommentListParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, parser.total, null,
                        null, null));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void viewNameCard(HttpTaskManager manager, ApiRequest task) {
        // param1 is the user id. The posted UserProfile is a new object built from parser.profile
        // before release runs.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int userId = task.getParam1();
            if ("ViewNameCardEx->" + userId == null) {
            }
            String url = ApiRequests.buildUserDetailUrl(userId);
            if ("getViewNameCardUrl url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                UserInfoParser parser = new UserInfoParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                UserProfile profile = new UserProfile(parser.profile);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, 0, null, null,
                        profile));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void changeLuckId(HttpTaskManager manager, ApiRequest task) {
        // param1 and param2 come from createChangeLuckIdTask as the item id and quantity. They
        // return as arg1 and as a decimal string so the receiver knows which change the code
        // answers.
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int luckId = task.getParam1();
            int option = task.getParam2();
            if ("changeLuckId->" + luckId == null) {
            }
            String url = ApiRequests.buildLuckyUrl(luckId, option);
            if ("changeLuckId url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                ResultParser parser = new ResultParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, luckId,
                        String.valueOf(option), null, null));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.inputStream != null) {
                        response.inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts one worker before any task exists; enqueueTask adds more later.
     */
    private HttpTaskManager() {
        taskQueue = new LinkedBlockingQueue();
        workers = new ArrayList();
        startWorker();
    }

    /**
     * Creates the manager on first use, which also starts the first worker thread. Each later call
     * returns that same object.
     */
    public static HttpTaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new HttpTaskManager();
        }
        return sInstance;
    }

    /**
     * Empties both lists under the lock. Because the worker list is then empty, the next
     * enqueueTask sees more tasks than workers and starts a new one.
     */
    public final void clearQueues() {
        synchronized (queueLock) {
            if (taskQueue != null) {
                taskQueue.clear();
            }
            if (workers != null) {
                workers.clear();
            }
        }
    }

    /**
     * The worker is put into the list before it starts. enqueueTask's count, which caps workers at
     * four, then already includes it.
     */
    private void startWorker() {
        QueueWorker worker = new QueueWorker(this);
        workers.add(worker);
        worker.start();
    }

    /**
     * methods for creating various tasks
     */
    public final ApiRequest createSendSmsTask(String phone, int paramInt) {
        // param1 is always 4, whatever paramInt is. sendSms passes it to buildSmsCodeUrl together
        // with the phone in text1.
        ApiRequest task = new ApiRequest(10001022);
        task.setText1(phone);
        task.setParam1(4);
        return enqueueTask(task) ? task : null;
    }

    /**
     * roomId is stored only when positive. Otherwise param2 keeps ApiRequest's default, which
     * bindPhone still returns as arg1.
     */
    public final ApiRequest createBindPhoneTask(String phone,
                                               String code, int roomId) {
        ApiRequest task = new ApiRequest(10001018);
        task.setText1(phone);
        if (roomId > 0)
            task.setParam2(roomId);
        task.setText2(code);
        return enqueueTask(task) ? task : null;
    }

    /**
     * Like every create method here, it returns null when enqueueTask rejects the task, for
     * example because an equal task is already queued.
     */
    public final ApiRequest createTaskById(int taskId) {
        ApiRequest task = new ApiRequest(10005051);
        task.setParam1(taskId);
        return enqueueTask(task) ? task : null;
    }

    /**
     * With a null argument the stored account and password are encrypted into text1, and param1 1
     * tells login not to encrypt again. param2 takes the saved login type, or -2 when that is 0;
     * the first setParam2 is overwritten either way.
     */
    public final ApiRequest createLoginTask(String paramString) {
        if (paramString == null) {
            paramString = AppUtils.encryptPassword(SettingManager
                    .getInstance().getAccount(), SettingManager.getInstance()
                    .getPwd());
        }
        ApiRequest task = new ApiRequest(10001013);
        task.setText1(paramString);
        task.setParam1(1);
        task.setParam2(-2);
        if (SettingManager.getInstance().getLoginType() != 0)
            task.setParam2(SettingManager.getInstance().getLoginType());
        else
            task.setParam2(-2);
        return enqueueTask(task) ? task : null;
    }

    /**
     * Shares type 10001013 with createLoginTask but stores a uid and an open-platform code. login
     * saves the uid and platform only when that code is 21.
     */
    public final ApiRequest createUserTask(int openPlatform, String uid) {
        ApiRequest task = new ApiRequest(10001013);
        task.setText1(uid);
        task.setParam2(openPlatform);
        return enqueueTask(task) ? task : null;
    }

    /**
     * Package-private: verifyCode and login call it through getInstance after a successful login.
     */
    final ApiRequest createHeartbeatTask() {
        ApiRequest task = new ApiRequest(10006105);
        return enqueueTask(task) ? task : null;
    }

    public final ApiRequest createQueryTask(int userId) {
        ApiRequest task = new ApiRequest(10003019);
        task.setParam1(userId);
        return enqueueTask(task) ? task : null;
    }

    public final ApiRequest createFansTask(int userId, int page) {
        ApiRequest task = new ApiRequest(10003004);
        task.setParam1(userId);
        task.setParam2(page);
        return enqueueTask(task) ? task : null;
    }

    /**
     * The third int is carried as a decimal string in text1 because case 10005028 in
     * runLoggedInTask parses it back with Integer.parseInt.
     */
    public final ApiRequest createPayTask(int paramInt1, int paramInt2,
                                          int paramInt3) {
        ApiRequest task = new ApiRequest(10005028);
        task.setParam1(paramInt1);
        task.setParam2(paramInt2);
        task.setText1("" + paramInt3);
        return enqueueTask(task) ? task : null;
    }

    /**
     * Type 413 is handled by the first case of runLoggedInTask, which reads text1 back the same
     * way as createPayTask's task.
     */
    public final ApiRequest createVipPayTask(int paramInt1, int paramInt2,
                                             int paramInt3) {
        ApiRequest task = new ApiRequest(413);
        task.setParam1(paramInt1);
        task.setParam2(paramInt2);
        task.setText1("" + paramInt3);
        return enqueueTask(task) ? task : null;
    }

    public final ApiRequest createRefreshMoneyTask(int paramInt) {
        ApiRequest task = new ApiRequest(10005030);
        task.setParam1(paramInt);
        return enqueueTask(task) ? task : null;
    }

    public final ApiRequest createDeletePhotoTask(PhotoInfo photo) {
        ApiRequest task = new ApiRequest(10004002);
        task.setData(photo);
        return enqueueTask(task) ? task : null;
    }

    /**
     * The flag is not stored on the task; only the user id and page reach it.
     */
    public final ApiRequest createFollowTask(int userId, int page,
                                             boolean flag) {
        ApiRequest task = new ApiRequest(10003003);
        task.setParam1(userId);
        task.setParam2(page);
        return enqueueTask(task) ? task : null;
    }

    public final ApiRequest createUpdateProfileTask(UserProfile userinfo) {
        ApiRequest task = new ApiRequest(10005002);
        task.setData(userinfo);
        return enqueueTask(task) ? task : null;
    }

    /**
     * versionCode goes into the long param. flag2 becomes text2 "1" or "0", which getUserDynamic
     * parses as the dynamic type, and count is carried as a string in text1.
     */
    public final ApiRequest createUserDynamicTask(int versionCode, int userId, int page,
                                                int count, boolean flag2) {
        ApiRequest task = new ApiRequest(10006004);

        task.setParam1(userId);
        task.setText1(Integer.toString(count));
        task.setParam2(page);
        task.setLongParam((long) versionCode);
        String str = null;
        if (flag2)
            str = Integer.toString(1);
        else
            str = Integer.toString(0);
        task.setText2(str);
        return enqueueTask(task) ? task : null;
    }

    /**
     * The token is stored in text1, which getUserDynamicById passes as the extra URL argument.
     */
    public final ApiRequest createUserDynamicByIdTask(int userId, int dynamicId,
                                              String token, String versionCode) {
        ApiRequest task = new ApiRequest(10006012);
        task.setParam1(userId);
        task.setParam2(dynamicId);
        task.setText1(token);
        task.setText2(versionCode);
        return enqueueTask(task) ? task : null;
    }

    /**
     * The page size sent is always "20", stored as text in text1, and start goes into param1.
     * getDynamicCommentList uses both to build the comment URL.
     */
    public final ApiRequest createDynamicCommentListTask(int dynamicId, int start, int count) {
        ApiRequest task = new ApiRequest(10006007);

        task.setParam2(dynamicId);
        task.setParam1(start);
        task.setText1(new StringBuilder("20").toString());
        return enqueueTask(task) ? task : null;
    }

    public final ApiRequest createDeleteDynamicTask(int dynamicId) {
        ApiRequest task = new ApiRequest(10006003);

        task.setParam2(dynamicId);
        return enqueueTask(task) ? task : null;
    }

    /**
     * The receiving user is boxed as the task data because commentDynamic casts the data back to
     * Integer.
     */
    public final ApiRequest createCommentDynamicTask(int userId, int toUserId, String token,
                                                 int dynamicId, String comment) {
        ApiRequest task = new ApiRequest(10006005);

        task.setParam1(userId);
        task.setParam2(dynamicId);
        task.setText1(token);
        task.setText2(comment);
        task.setData(Integer.valueOf(toUserId));
        return enqueueTask(task) ? task : null;
    }

    /**
     * The array layout is [toUserId, rewardCount, -1, m]. rewardDynamic reads elements 0 and 1 and
     * returns the whole array with its reply.
     */
    public final ApiRequest createRewardDynamicTask(int userId, int toUserId, int dynamicId, int rewardCount,
                                          int k, int m) {
        ApiRequest task = new ApiRequest(10006013);

        task.setParam1(userId);
        task.setParam2(dynamicId);

        int[] arrayOfInt = new int[4];
        arrayOfInt[0] = toUserId;
        arrayOfInt[1] = rewardCount;
        arrayOfInt[2] = -1;
        arrayOfInt[3] = m;
        task.setData(arrayOfInt);
        return enqueueTask(task) ? task : null;
    }

    /**
     * The dynamic id goes into param2, which getDynamicRewardsTop reads.
     */
    public final ApiRequest createDynamicRewardsTopTask(int dynamicId) {
        ApiRequest task = new ApiRequest(10006015);
        task.setParam2(dynamicId);
        return enqueueTask(task) ? task : null;
    }

    public final ApiRequest createRewardsListTask() {
        ApiRequest task = new ApiRequest(10006016);
        return enqueueTask(task) ? task : null;
    }

    /**
     * Note the order: the first string goes into text2 and the second into text1.
     */
    public final ApiRequest createBindTask(String paramString1,
                                           String paramString2, int paramInt) {
        ApiRequest task = new ApiRequest(10006002);
        task.setText2(paramString1);
        task.setText1(paramString2);
        task.setParam1(paramInt);

        return enqueueTask(task) ? task : null;
    }

    /**
     * Shares type 10006002 with createBindTask. The data array holds [mediaUrl, subtitle, content,
     * publishedTime], with the time as a decimal string, so a handler reading element 3 as a long,
     * as getDynamicNews does, gets the publish time.
     */
    public final ApiRequest createPublishDynamicTask(int paramInt1, int mediaType,
                                            long publishedTime, String mediaUrl, String subtitle,
                                            long mediaDur, String content) {
        ApiRequest task = new ApiRequest(10006002);
        task.setParam1(0);
        task.setParam2(mediaType);
        task.setLongParam(mediaDur);
        String[] arrayOfString = new String[4];
        arrayOfString[0] = mediaUrl;
        arrayOfString[1] = subtitle;
        arrayOfString[2] = content;
        arrayOfString[3] = String.valueOf(publishedTime);
        task.setData(arrayOfString);
        return enqueueTask(task) ? task : null;
    }

    /**
     * Returns null without enqueuing when needLogin() is true. It also returns null when loggedIn
     * is set, and then clears the flag, so the check skipped right after login happens only once.
     * Otherwise it enqueues type 10006102 with text1 "false".
     */
    private ApiRequest createLoginCheckTask(boolean flag) {
        ApiRequest task = null;
        if (!SettingManager.getInstance().needLogin()) {
            synchronized (loggedIn) {
                if (loggedIn) {
                    loggedIn = false;
                    return task;
                }
            }
            task = new ApiRequest(10006102);
            task.setText1(String.valueOf(false));
            return enqueueTask(task) ? task : null;
        }
        return task;
    }

    public final ApiRequest createNameCardTask(int userId) {
        ApiRequest task = new ApiRequest(10005001);
        task.setParam1(userId);
        return enqueueTask(task) ? task : null;
    }

    /**
     * The CoinInfo's itemId and quantity become param1 and param2, which changeLuckId sends and
     * echoes back.
     */
    public final ApiRequest createChangeLuckIdTask(CoinInfo coininfo) {
        ApiRequest task = new ApiRequest(10005046);

        task.setParam1(coininfo.itemId);
        task.setParam2(coininfo.quantity);
        return enqueueTask(task) ? task : null;
    }

    public final ApiRequest createPhotoTask(int paramInt) {
        ApiRequest task = new ApiRequest(10005033);
        task.setParam1(paramInt);
        return enqueueTask(task) ? task : null;
    }

    /** A user's pictures (10004003), the first page. */
    public final ApiRequest createPhotoListTask(int userId) {
        ApiRequest task = new ApiRequest(10004003);
        task.setParam1(userId);
        task.setParam2(1);
        return enqueueTask(task) ? task : null;
    }

    /**
     * param1 is fixed at -1; the argument is not copied into the task.
     */
    public final ApiRequest createCancelTask(int paramInt) {
        ApiRequest task = new ApiRequest(10005014);
        task.setParam1(-1);
        return enqueueTask(task) ? task : null;
    }

    /**
     * The user id goes into param2, which case 10003001 of runLoggedInTask reads.
     */
    public final ApiRequest createFollowUserTask(int userId) {
        ApiRequest task = new ApiRequest(10003001);
        task.setParam2(userId);
        return enqueueTask(task) ? task : null;
    }

    public final ApiRequest createUnfollowUserTask(int userId) {
        ApiRequest task = new ApiRequest(10003002);
        task.setParam2(userId);
        return enqueueTask(task) ? task : null;
    }

    /**
     * rankType goes into param1, which getUserRankList treats as the slot type in its URL and
     * reply.
     */
    public final ApiRequest createUserRankListTask(int userId, int rankType) {
        ApiRequest task = new ApiRequest(10003013);
        task.setParam1(rankType);
        task.setParam2(userId);
        return enqueueTask(task) ? task : null;
    }

    public final ApiRequest createOpenPlatformTask(OpenLoginInfo info) {
        ApiRequest task = new ApiRequest(10001006);
        task.setData(info);
        return enqueueTask(task) ? task : null;
    }

    /**
     * The DeviceSpec travels as task data; sendDevicesInfo casts it back when building its URL.
     */
    public final ApiRequest createDeviceInfoTask(DeviceSpec info) {
        if ("sendDeviceInfo->" + info == null) {
        }
        ApiRequest task = new ApiRequest(10007003);
        task.setData(info);
        return enqueueTask(task) ? task : null;
    }

    public final ApiRequest createVipPricesTask() {
        ApiRequest task = new ApiRequest(10009001);
        return enqueueTask(task) ? task : null;
    }

    /**
     * Case 10005010 of runLoggedInTask parses text1 for the URL and, on success, text2 as the
     * price subtracted from the stored money. Both are stored as decimal strings here.
     */
    public final ApiRequest createRechargeTask(int paramInt1, int paramInt2,
                                               int paramInt3, int flag) {
        ApiRequest task = new ApiRequest(10005010);
        task.setParam1(paramInt1);
        task.setParam2(paramInt2);
        task.setText1("" + paramInt3);
        task.setText2("" + flag);
        return enqueueTask(task) ? task : null;
    }

    public final ApiRequest createShopCarsTask(int page) {
        ApiRequest task = new ApiRequest(10005011);

        task.setParam1(page);
        return enqueueTask(task) ? task : null;
    }

    public final ApiRequest createBubbleCarTask(int paramInt) {
        ApiRequest task = new ApiRequest(10005012);

        task.setParam1(paramInt);
        return enqueueTask(task) ? task : null;
    }

    /**
     * The recharge URL is built now, at creation, and kept in text1. Case 10005017 opens it as is,
     * without building it again.
     */
    public final ApiRequest createFillMoneyTask(int i, int j,
                                                String s1, String s2, int k, int flag1, int flag2) {
        ApiRequest task = new ApiRequest(10005017);
        String fillMoneyURL = ApiRequests
                .buildRechargeUrl(i, j, s1, s2, k, flag1, flag2);
        if ("fillMoney url=>" + fillMoneyURL == null) {
        }
        task.setParam2(flag1);
        task.setText1(fillMoneyURL);
        task.setParam1(i);
        return enqueueTask(task) ? task : null;
    }

    public final ApiRequest createMyPropsTask(int userId) {
        ApiRequest task = new ApiRequest(10005019);

        task.setParam1(userId);
        return enqueueTask(task) ? task : null;
    }

    public final ApiRequest createCarsTask(int userId) {
        ApiRequest task = new ApiRequest(10005052);

        task.setParam1(userId);
        return enqueueTask(task) ? task : null;
    }

    /**
     * param1 is always 2, whatever paramInt is.
     */
    public final ApiRequest createRewardTask(int paramInt) {
        ApiRequest task = new ApiRequest(10005020);

        task.setParam1(2);
        return enqueueTask(task) ? task : null;
    }

    /**
     * param1 is fixed at 10000003; the argument is not used.
     */
    public final ApiRequest createCarTask(int paramInt) {
        ApiRequest task = new ApiRequest(10005021);
        task.setParam1(10000003);
        return enqueueTask(task) ? task : null;
    }

    public final ApiRequest createStatusTask(int paramInt1, int paramInt2) {
        ApiRequest task = new ApiRequest(10005022);
        task.setParam1(paramInt1);
        task.setParam2(paramInt2);
        return enqueueTask(task) ? task : null;
    }

    public final ApiRequest createStarListTask(int userId) {
        ApiRequest task = new ApiRequest(10005025);

        task.setParam1(userId);
        return enqueueTask(task) ? task : null;
    }

    /**
     * Shares type 10003016 with createReportNoPayloadTask. Only this variant sets text1, which
     * makes the report case choose buildReportUrl.
     */
    public final ApiRequest createReportTask(int targetId, int dynamicId,
                                             String reason) {
        ApiRequest task = new ApiRequest(10003016);
        task.setParam1(targetId);
        task.setParam2(dynamicId);
        task.setText1(reason);
        return enqueueTask(task) ? task : null;
    }

    /**
     * Leaves text1 unset, so case 10003016 of runLoggedInTask picks buildRoomReportUrl.
     */
    public final ApiRequest createReportNoPayloadTask(int targetId, int roomId) {
        ApiRequest task = new ApiRequest(10003016);
        task.setParam1(targetId);
        task.setParam2(roomId);
        return enqueueTask(task) ? task : null;
    }

    public final ApiRequest createLuckTask(int paramInt1, int paramInt2) {
        ApiRequest task = new ApiRequest(10005013);

        task.setParam1(paramInt1);
        task.setParam2(paramInt2);
        return enqueueTask(task) ? task : null;
    }

    /**
     * take a task from this queue,if the queue is empty
     * waiting for a task has been put in the queue
     */
    final ApiRequest takeTask() {
        // Returns null either when the wait is interrupted or when no task in the queue is in
        // state 0. In the second case it first waits once for a notify, so the caller is expected
        // to call again.
        ApiRequest task = null;
        synchronized (queueLock) {
            while (taskQueue.size() == 0) {
                try {
                    queueLock.wait();
                } catch (InterruptedException e) {
                    if ("InterruptedException:" + e.getMessage() == null) {
                    }
                    return task;
                }
            }
            // the task queue is not empty, take the first waiting task
            Iterator iterator = taskQueue.iterator();
            // Tasks stay in the queue while they run, so the scan skips any task whose state is
            // not 0. The first waiting task is marked as running inside the lock, which stops two
            // workers taking it.
            while (true) {
                if (!iterator.hasNext()) {
                    task = null;
                    break;
                }
                task = (ApiRequest) iterator.next();
                if (task == null
                        || task.getState() != 0)
                    continue;
                task.setState(ApiRequest.STATE_RUNNING);
                if ("get task:" + task == null) {
                }
                break;
            }

            // Reached when every queued task is running or in another state. The worker sleeps
            // until the next enqueueTask or another notify before returning null.
            if (task == null) {
                try {
                    queueLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            return task;
        }
    }

    /**
     * add a task to queue,if the task is not contained in the queue
     */
    private boolean enqueueTask(ApiRequest task) {
        // A task equal to one already queued is rejected with false, and its create method returns
        // null. The notifyAll wakes workers blocked in takeTask.
        synchronized (queueLock) {
            if (!taskQueue.contains(task)) {
                try {
                    if ("addTask:" + task == null) {
                    }
                    if (task.getType() == 10001013
                            || task.getType() == 40000002) {
                        if ("HTTP_LOGIN" == null) {
                        }
                    }
                    taskQueue.add(task);
                    // A worker is added only while queued tasks outnumber workers and fewer than
                    // four exist. With one worker and a second task queued, a second worker
                    // starts; at four workers the queue just grows.
                    if (taskQueue.size() > workers.size() && workers.size() < 4)
                        startWorker();
                    queueLock.notifyAll();
                    return true;
                } catch (Exception e) {
                    if ("" + e.getMessage() == null) {
                    }
                    return false;
                }
            }
            if ("mHttpQueue has contains this task->" + task.getType() == null) {
            }
            return false;
        }
    }

    /**
     * cancel a task if the task exist in the queue
     *
     * @param task
     */
    public final void cancelTask(ApiRequest task) {
        // The state is set to canceled before removal. A handler still waiting on its connection
        // sees a non-running state afterwards and drops its result without posting.
        if (task != null) {
            synchronized (queueLock) {
                task.setState(ApiRequest.STATE_CANCELED);
                taskQueue.remove(task);
            }
        }
    }

    /**
     * open HTTP connection and identify response afterwards
     *
     * @param address        url
     * @param taskType       task type, used for the error message
     * @param errorText      text passed along with the error message
     * @param connectTimeout connect timeout
     * @param readTimeout    read timeout
     */

    private HttpResponse2 openConnection3(String address,
                                          int taskType, String errorText, int connectTimeout, int readTimeout) {
        // Issues a GET and returns a response only for status 200. Any other status gives error
        // code 103 and a null return. SocketException maps to 90, SocketTimeoutException to 91 and
        // any other IOException, including a malformed URL, to 92.
        int statusCode = -1;
        int errorCode = 0;
        HttpResponse2 response = null;
        try {
            URL url = new URL(address);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // configure the HTTP connection
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestProperty("Charset", "utf-8");
            long startTime = System.currentTimeMillis();

            connection.connect();
            long connTime = System.currentTimeMillis() - startTime;
            if ("connect complete->" + connTime == null) {
            }

            // statusCode stays -1 when an exception is thrown before the server answers. For a 404
            // it is 404, sent as arg1 of the error message with code 103.
            statusCode = connection.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();

                response = new HttpResponse2(this, inputStream,
                        connection);

                long streamTime = System.currentTimeMillis() - startTime;
                if ("getInputStream ->" + streamTime == null) {
                }
                errorCode = 0;
            } else {
                if ("status error----->" + statusCode == null) {
                }
                errorCode = 103;
            }
        } catch (SocketException e) {

            e.printStackTrace();
            errorCode = 90;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();

            errorCode = 91;
        } catch (IOException e) {
            e.printStackTrace();

            errorCode = 92;
        }

        // The error message is posted here, so callers only null-check the response. It is skipped
        // for non-positive task types and for type 10006014.
        if ((errorCode != 0) && (taskType > 0) && taskType != 10006014)
            SessionManager.getInstance().sendMessage(
                    new MeshowMessage(taskType, errorCode, statusCode, errorText,
                            null, null));
        return response;
    }

    private HttpResponse2 openConnection4(String address,
                                          int taskType, String errorText, int timeout) {
        // Both timeouts are fixed at 20000 ms for every request made through this helper.
        return openConnection3(address, taskType,
                errorText, 20000, 20000);
    }

    private HttpResponse2 openConnection2(String address,
                                          int taskType) {
        // The default path for most handlers: 20000 ms timeouts and no error text on the failure
        // message.
        return openConnection4(address, taskType, null,
                20000);
    }
    private HttpResponse2 openConnection5(String address, int taskType,
                                          String errorText) {
        // Same as openConnection2 but forwards errorText into the failure message. The rank and
        // fans handlers use it to tag which list failed.
        return openConnection4(address, taskType,
                errorText, 20000);
    }
}
