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
    private static HttpTaskManager sInstance = null;

    /**
     * A queue stored the task(HTTP request)
     */
    Queue taskQueue = null;

    /**
     * A worker list which helps to read task from queue and execute
     */
    List workers = null;

    Object queueLock = new Object();

    Boolean loggedIn = false;

    /**
     * task handlers, run by the queue workers
     */
    static void changeCarIn(HttpTaskManager manager, ApiRequest task) {
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int carId = task.getParam1();
            if ("changeCarIn->" + carId == null) {
            }
            String url = ApiRequests.buildChangeCarInUrl(carId);
            if ("changeCarIn url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                ResultParser parser = new ResultParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, carId, null, null, null));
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

    static void getOnline(HttpTaskManager manager, ApiRequest task) {
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int roomId = task.getParam1();
            if ("get online->" + roomId == null) {
            }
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
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int listType = task.getParam1();
            String userType = task.getText2();
            int cacheId;
            String cachePath;
            if (listType == 0) {
                cacheId = 10002009;
                cachePath = "M/3";
            } else {
                cacheId = 10002010;
                cachePath = "M/180";
            }
            StringBuilder params = new StringBuilder();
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
                ArrayList list = new ArrayList();
                list.addAll(parser.gifts);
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
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int rankType = task.getParam1();
            int slotType = task.getParam2();
            String cachePath;
            switch (slotType) {
                case 0:
                    cachePath = "M/3";
                    break;
                default:
                    cachePath = "M/30";
                    break;
            }
            StringBuilder params = new StringBuilder();
            params.append("platform-").append(2).append("_rankType").append("-").append(rankType).append("_slotType")
                    .append("-").append(slotType).append("_count").append("-15");
            StringBuilder builder = new StringBuilder();
            builder.append("http://www.live-site.example/CDN/output/").append(cachePath).append("/I/10002004")
                    .append("/P/").append(params.toString()).append("/json.js");
            String url = builder.toString();
            if ("getRankListEx url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection5(url, task.getType(), "" + rankType);
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                ItemListParser parser = new ItemListParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                ArrayList list = new ArrayList();
                list.addAll(parser.items);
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
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int slotType = task.getParam1();
            int userId = task.getParam2();
            StringBuilder params = new StringBuilder();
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
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            long id = task.getLongParam();
            HttpResponse2 response = manager.openConnection2(String.format(AppConstants.QUERY_URL_FORMAT,
                    Long.valueOf(id)), task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                InputStream inputStream = response.inputStream;
                String value;
                if (inputStream != null) {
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
        if (SettingManager.getInstance().getToken() != null) {
            if ("do loginedTask ->" + task.getType() == null) {
            }
            switch (task.getType()) {
                case 413:
                    if (task.getState() == ApiRequest.STATE_RUNNING) {
                        String url = ApiRequests.buildPayOrderUrl(task.getParam1(), task.getParam2(), 13,
                                Integer.parseInt(task.getText1()));
                        if ("getPayecoInfo url==" + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection2(url, task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            PayecoInfoParser parser = new PayecoInfoParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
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
                        String url = ApiRequests.buildPropBuyUrl(vipType, task.getParam2(),
                                task.getText1() != null ? Integer.parseInt(task.getText1()) : -1);
                        if ("buy vip url=" + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection2(url, task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            ResultParser parser = new ResultParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            if (rc == 0) {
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
                        HttpResponse2 response = manager.openConnection2(task.getText1(), task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            MoneyResultParser parser = new MoneyResultParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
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
                        String url = ApiRequests.buildOrderQueryUrl(task.getText1());
                        if ("queryUnionPayMoney url==" + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection3(url, task.getType(), null, 30000, 60000);
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            ShowMoneyParser parser = new ShowMoneyParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            parser.release();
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
                        String url = ApiRequests.buildPaymentUrl(task.getParam1(), task.getParam2(),
                                Integer.parseInt(task.getText1()));
                        if ("getAlipayInfo url==" + url == null) {
                        }
                        HttpResponse2 response = manager.openConnection2(url, task.getType());
                        if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                            SignDataParser parser = new SignDataParser();
                            int rc = ApiRequests.parseResponse(response.inputStream, parser);
                            parser.release();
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
            task.setState(ApiRequest.STATE_DONE);
            manager.taskQueue.remove(task);
        } else {
            manager.taskQueue.remove(task);
            task.setState(0);
            manager.taskQueue.add(task);
        }
    }

    static void getFamilyRank(HttpTaskManager manager, ApiRequest task) {
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int rankType = task.getParam1();
            int slotType = task.getParam2();
            String url = ApiRequests.buildFamilyRankUrl(task.getText1() != null ? Integer.parseInt(task.getText1())
                    : -1, rankType, slotType);
            if ("getFamilyRankEx url=" + url == null) {
            }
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
            String url = ApiRequests.buildFamilyMedalUrl(task.getParam2(), task.getParam1(),
                    ((Long) task.getData()).longValue());
            if ("buyFamilyMedalEx url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                MoneyResultParser parser = new MoneyResultParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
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
                    manager.createLoginCheckTask(false);
                }
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, 0,
                        "" + parser.userId, parser.loginName, null));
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
                if (rc == 0) {
                    synchronized (manager.loggedIn) {
                        manager.loggedIn = true;
                    }
                    SettingManager.getInstance().setToken(parser.token);
                    if (parser.profile.profile.getUserId() != SettingManager.getInstance().getUserId()) {
                        SettingManager.getInstance().setSendPhoneInfo(false);
                    }
                    SettingManager.getInstance().saveMyProfile(parser.profile.profile);
                    SettingManager.getInstance().setMoney(parser.profile.profile.getMoney());
                    SettingManager.getInstance().setLoginType(loginType);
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
                    getInstance().createHeartbeatTask();
                    manager.createLoginCheckTask(false);
                }
                SessionManager.getInstance().sendMessage(new MeshowMessage(task.getType(), rc, loginType, account,
                        password, loginData));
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
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            String url = ApiRequests.buildPageUrl(task.getType(), task.getParam1(), task.getParam2());
            if ("getMyFansEx url=" + url == null) {
            }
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
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int page = task.getParam1();
            int count = task.getParam2();
            String url = ApiRequests.buildNewsListUrl(0, page, task.getLongParam());
            if ("getUserDiscovery url=" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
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
        if (task.getState() == ApiRequest.STATE_RUNNING) {
            int userId = task.getParam1();
            int dynamicId = task.getParam2();
            int[] values = (int[]) task.getData();
            int amount = values[0];
            int rewardType = values[1];
            String url = ApiRequests.buildRewardUrl(userId, amount, dynamicId,
                    SettingManager.getInstance().getToken(), rewardType);
            if ("userDynamicReward url==" + url == null) {
            }
            HttpResponse2 response = manager.openConnection2(url, task.getType());
            if (task.getState() == ApiRequest.STATE_RUNNING && response != null) {
                CommentRewardParser parser = new CommentRewardParser();
                int rc = ApiRequests.parseResponse(response.inputStream, parser);
                int total = parser.rewardCount;
                int money = parser.commentCount;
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

    private HttpTaskManager() {
        taskQueue = new LinkedBlockingQueue();
        workers = new ArrayList();
        startWorker();
    }

    public static HttpTaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new HttpTaskManager();
        }
        return sInstance;
    }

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

    private void startWorker() {
        QueueWorker worker = new QueueWorker(this);
        workers.add(worker);
        worker.start();
    }

    /**
     * methods for creating various tasks
     */
    public final ApiRequest createRoomTask(String paramString, int paramInt) {
        ApiRequest localf = new ApiRequest(10001022);
        localf.setText1(paramString);
        localf.setParam1(4);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createNicknameTask(String paramString1,
                                               String paramString2, int paramInt) {
        ApiRequest localf = new ApiRequest(10001018);
        localf.setText1(paramString1);
        if (paramInt > 0)
            localf.setParam2(paramInt);
        localf.setText2(paramString2);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createTaskById(int taskId) {
        ApiRequest localf = new ApiRequest(10005051);
        localf.setParam1(taskId);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createLoginTask(String paramString) {
        if (paramString == null) {
            paramString = AppUtils.encryptPassword(SettingManager
                    .getInstance().getAccount(), SettingManager.getInstance()
                    .getPwd());
        }
        ApiRequest localf = new ApiRequest(10001013);
        localf.setText1(paramString);
        localf.setParam1(1);
        localf.setParam2(-2);
        if (SettingManager.getInstance().getLoginType() != 0)
            localf.setParam2(SettingManager.getInstance().getLoginType());
        else
            localf.setParam2(-2);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createUserTask(int paramInt, String paramString) {
        ApiRequest localf = new ApiRequest(10001013);
        localf.setText1(paramString);
        localf.setParam2(paramInt);
        return enqueueTask(localf) ? localf : null;
    }

    final ApiRequest createHeartbeatTask() {
        ApiRequest localf = new ApiRequest(10006105);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createQueryTask(int userId) {
        ApiRequest localf = new ApiRequest(10003019);
        localf.setParam1(userId);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createPairTask(int paramInt1, int paramInt2) {
        ApiRequest localf = new ApiRequest(10003004);
        localf.setParam1(paramInt1);
        localf.setParam2(paramInt2);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createPayTask(int paramInt1, int paramInt2,
                                          int paramInt3) {
        ApiRequest localf = new ApiRequest(10005028);
        localf.setParam1(paramInt1);
        localf.setParam2(paramInt2);
        localf.setText1("" + paramInt3);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createVipPayTask(int paramInt1, int paramInt2,
                                             int paramInt3) {
        ApiRequest localf = new ApiRequest(413);
        localf.setParam1(paramInt1);
        localf.setParam2(paramInt2);
        localf.setText1("" + paramInt3);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createRefreshMoneyTask(int paramInt) {
        ApiRequest localf = new ApiRequest(10005030);
        localf.setParam1(paramInt);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createDeletePhotoTask(PhotoInfo photo) {
        ApiRequest localf = new ApiRequest(10004002);
        localf.setData(photo);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createFollowTask(int paramInt1, int paramInt2,
                                             boolean flag) {
        ApiRequest localf = new ApiRequest(10003003);
        localf.setParam1(paramInt1);
        localf.setParam2(paramInt2);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createUpdateProfileTask(UserProfile userinfo) {
        ApiRequest localf = new ApiRequest(10005002);
        localf.setData(userinfo);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createEnterRoomTask(int userId, int flag, int usertype,
                                                int paramInt4, boolean flag2) {
        ApiRequest localf = new ApiRequest(10006004);

        localf.setParam1(flag);
        localf.setText1(Integer.toString(paramInt4));
        localf.setParam2(usertype);
        localf.setLongParam((long) userId);
        String str = null;
        if (flag2)
            str = Integer.toString(1);
        else
            str = Integer.toString(0);
        localf.setText2(str);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createSetInfoTask(int paramInt1, int paramInt2,
                                              String s1, String s2) {
        ApiRequest localf = new ApiRequest(10006012);
        localf.setParam1(paramInt1);
        localf.setParam2(paramInt2);
        localf.setText1(s1);
        localf.setText2(s2);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createGiftTask(int userIdTo, int i, int giftId) {
        ApiRequest localf = new ApiRequest(10006007);

        localf.setParam2(userIdTo);
        localf.setParam1(i);
        localf.setText1(new StringBuilder("20").toString());
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createFlagTask(int giftId) {
        ApiRequest localf = new ApiRequest(10006003);

        localf.setParam2(giftId);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createRoomStatusTask(int giftId, int userId, String s,
                                                 int paramInt4, String paramString2) {
        ApiRequest localf = new ApiRequest(10006005);

        localf.setParam1(giftId);
        localf.setParam2(paramInt4);
        localf.setText1(s);
        localf.setText2(paramString2);
        localf.setData(Integer.valueOf(userId));
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createMicTask(int groupId, int i, int j, int userId,
                                          int k, int m) {
        ApiRequest localf = new ApiRequest(10006013);

        localf.setParam1(groupId);
        localf.setParam2(j);

        int[] arrayOfInt = new int[4];
        arrayOfInt[0] = i;
        arrayOfInt[1] = userId;
        arrayOfInt[2] = -1;
        arrayOfInt[3] = m;
        localf.setData(arrayOfInt);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createCloseTask(int paramInt) {
        ApiRequest localf = new ApiRequest(10006015);
        localf.setParam2(paramInt);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createTickTask() {
        ApiRequest localf = new ApiRequest(10006016);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createBindTask(String paramString1,
                                           String paramString2, int paramInt) {
        ApiRequest localf = new ApiRequest(10006002);
        localf.setText2(paramString1);
        localf.setText1(paramString2);
        localf.setParam1(paramInt);

        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createMedalTask(int paramInt1, int paramInt2,
                                            long paramLong, String paramString1, String paramString2,
                                            long paramLong2, String paramString3) {
        ApiRequest localf = new ApiRequest(10006002);
        localf.setParam1(0);
        localf.setParam2(paramInt2);
        localf.setLongParam(paramLong2);
        String[] arrayOfString = new String[4];
        arrayOfString[0] = paramString1;
        arrayOfString[1] = paramString2;
        arrayOfString[2] = paramString3;
        arrayOfString[3] = String.valueOf(paramLong);
        localf.setData(arrayOfString);
        return enqueueTask(localf) ? localf : null;
    }

    private ApiRequest createLoginCheckTask(boolean flag) {
        ApiRequest localf = null;
        if (!SettingManager.getInstance().needLogin()) {
            synchronized (loggedIn) {
                if (loggedIn) {
                    loggedIn = false;
                    return localf;
                }
            }
            localf = new ApiRequest(10006102);
            localf.setText1(String.valueOf(false));
            return enqueueTask(localf) ? localf : null;
        }
        return localf;
    }

    public final ApiRequest createOrderTask(int paramInt) {
        ApiRequest localf = new ApiRequest(10005001);
        localf.setParam1(paramInt);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createCoinTask(CoinInfo coininfo) {
        ApiRequest localf = new ApiRequest(10005046);

        localf.setParam1(coininfo.itemId);
        localf.setParam2(coininfo.quantity);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createPhotoTask(int paramInt) {
        ApiRequest localf = new ApiRequest(10005033);
        localf.setParam1(paramInt);
        return enqueueTask(localf) ? localf : null;
    }

    /** A user's pictures (10004003), the first page. */
    public final ApiRequest createPhotoListTask(int userId) {
        ApiRequest localf = new ApiRequest(10004003);
        localf.setParam1(userId);
        localf.setParam2(1);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createCancelTask(int paramInt) {
        ApiRequest localf = new ApiRequest(10005014);
        localf.setParam1(-1);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createFollowUserTask(int paramInt) {
        ApiRequest localf = new ApiRequest(10003001);
        localf.setParam2(paramInt);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createUnfollowUserTask(int paramInt) {
        ApiRequest localf = new ApiRequest(10003002);
        localf.setParam2(paramInt);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createNoticeTask(int paramInt1, int paramInt2) {
        ApiRequest localf = new ApiRequest(10003013);
        localf.setParam1(paramInt2);
        localf.setParam2(paramInt1);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createOpenPlatformTask(OpenLoginInfo info) {
        ApiRequest localf = new ApiRequest(10001006);
        localf.setData(info);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createDeviceInfoTask(DeviceSpec info) {
        if ("sendDeviceInfo->" + info == null) {
        }
        ApiRequest localf = new ApiRequest(10007003);
        localf.setData(info);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createLogoutTask() {
        ApiRequest localf = new ApiRequest(10009001);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createRechargeTask(int paramInt1, int paramInt2,
                                               int paramInt3, int flag) {
        ApiRequest localf = new ApiRequest(10005010);
        localf.setParam1(paramInt1);
        localf.setParam2(paramInt2);
        localf.setText1("" + paramInt3);
        localf.setText2("" + flag);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createDynamicTask(int paramInt) {
        ApiRequest localf = new ApiRequest(10005011);

        localf.setParam1(paramInt);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createBubbleCarTask(int paramInt) {
        ApiRequest localf = new ApiRequest(10005012);

        localf.setParam1(paramInt);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createFillMoneyTask(int i, int j,
                                                String s1, String s2, int k, int flag1, int flag2) {
        ApiRequest localf = new ApiRequest(10005017);
        String fillMoneyURL = ApiRequests
                .buildRechargeUrl(i, j, s1, s2, k, flag1, flag2);
        if ("fillMoney url=>" + fillMoneyURL == null) {
        }
        localf.setParam2(flag1);
        localf.setText1(fillMoneyURL);
        localf.setParam1(i);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createShopTask(int paramInt) {
        ApiRequest localf = new ApiRequest(10005019);

        localf.setParam1(paramInt);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createMedalListTask(int paramInt) {
        ApiRequest localf = new ApiRequest(10005052);

        localf.setParam1(paramInt);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createRewardTask(int paramInt) {
        ApiRequest localf = new ApiRequest(10005020);

        localf.setParam1(2);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createCarTask(int paramInt) {
        ApiRequest localf = new ApiRequest(10005021);
        localf.setParam1(10000003);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createStatusTask(int paramInt1, int paramInt2) {
        ApiRequest localf = new ApiRequest(10005022);
        localf.setParam1(paramInt1);
        localf.setParam2(paramInt2);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createDeleteTask(int paramInt) {
        ApiRequest localf = new ApiRequest(10005025);

        localf.setParam1(paramInt);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createReportTask(int paramInt1, int paramInt2,
                                             String paramString) {
        ApiRequest localf = new ApiRequest(10003016);
        localf.setParam1(paramInt1);
        localf.setParam2(paramInt2);
        localf.setText1(paramString);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createReportNoPayloadTask(int paramInt1, int paramInt2) {
        ApiRequest localf = new ApiRequest(10003016);
        localf.setParam1(paramInt1);
        localf.setParam2(paramInt2);
        return enqueueTask(localf) ? localf : null;
    }

    public final ApiRequest createLuckTask(int paramInt1, int paramInt2) {
        ApiRequest localf = new ApiRequest(10005013);

        localf.setParam1(paramInt1);
        localf.setParam2(paramInt2);
        return enqueueTask(localf) ? localf : null;
    }

    /**
     * take a task from this queue,if the queue is empty
     * waiting for a task has been put in the queue
     */
    final ApiRequest takeTask() {
        ApiRequest localf = null;
        synchronized (queueLock) {
            while (taskQueue.size() == 0) {
                try {
                    queueLock.wait();
                } catch (InterruptedException e) {
                    if ("InterruptedException:" + e.getMessage() == null) {
                    }
                    return localf;
                }
            }
            // the task queue is not empty, take the first waiting task
            Iterator iterator = taskQueue.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    localf = null;
                    break;
                }
                localf = (ApiRequest) iterator.next();
                if (localf == null
                        || localf.getState() != 0)
                    continue;
                localf.setState(ApiRequest.STATE_RUNNING);
                if ("get task:" + localf == null) {
                }
                break;
            }

            if (localf == null) {
                try {
                    queueLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            return localf;
        }
    }

    /**
     * add a task to queue,if the task is not contained in the queue
     */
    private boolean enqueueTask(ApiRequest localf) {
        synchronized (queueLock) {
            if (!taskQueue.contains(localf)) {
                try {
                    if ("addTask:" + localf == null) {
                    }
                    if (localf.getType() == 10001013
                            || localf.getType() == 40000002) {
                        if ("HTTP_LOGIN" == null) {
                        }
                    }
                    taskQueue.add(localf);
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
            if ("mHttpQueue has contains this task->" + localf.getType() == null) {
            }
            return false;
        }
    }

    /**
     * cancel a task if the task exist in the queue
     *
     * @param localf
     */
    public final void cancelTask(ApiRequest localf) {
        if (localf != null) {
            synchronized (queueLock) {
                localf.setState(ApiRequest.STATE_CANCELED);
                taskQueue.remove(localf);
            }
        }
    }

    /**
     * open HTTP connection and identify response afterwards
     *
     * @param paramString  url
     * @param paramInt1    task type, used for the error message
     * @param paramString2 text passed along with the error message
     * @param paramInt2    connect timeout
     * @param paramInt3    read timeout
     */

    private HttpResponse2 openConnection3(String paramString,
                                          int paramInt1, String paramString2, int paramInt2, int paramInt3) {
        int i = -1;
        int j = 0;
        HttpResponse2 response = null;
        try {
            URL url = new URL(paramString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // configure the HTTP connection
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(paramInt2);
            connection.setReadTimeout(paramInt3);
            connection.setRequestProperty("Charset", "utf-8");
            long startTime = System.currentTimeMillis();

            connection.connect();
            long connTime = System.currentTimeMillis() - startTime;
            if ("connect complete->" + connTime == null) {
            }

            i = connection.getResponseCode();
            if (i == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();

                response = new HttpResponse2(this, inputStream,
                        connection);

                long l3 = System.currentTimeMillis() - startTime;
                if ("getInputStream ->" + l3 == null) {
                }
                j = 0;
            } else {
                if ("status error----->" + i == null) {
                }
                j = 103;
            }
        } catch (SocketException localSocketException) {

            localSocketException.printStackTrace();
            j = 90;
        } catch (SocketTimeoutException localSocketTimeoutException) {
            localSocketTimeoutException.printStackTrace();

            j = 91;
        } catch (IOException localIOException) {
            localIOException.printStackTrace();

            j = 92;
        }

        if ((j != 0) && (paramInt1 > 0) && paramInt1 != 10006014)
            SessionManager.getInstance().sendMessage(
                    new MeshowMessage(paramInt1, j, i, paramString2,
                            null, null));
        return response;
    }

    private HttpResponse2 openConnection4(String paramString,
                                          int paramInt1, String paramString2, int paramInt2) {
        return openConnection3(paramString, paramInt1,
                paramString2, 20000, 20000);
    }

    private HttpResponse2 openConnection2(String paramString,
                                          int paramInt1) {
        return openConnection4(paramString, paramInt1, null,
                20000);
    }
    private HttpResponse2 openConnection5(String paramString, int paramInt1,
                                          String paramString2) {
        return openConnection4(paramString, paramInt1,
                paramString2, 20000);
    }
}
