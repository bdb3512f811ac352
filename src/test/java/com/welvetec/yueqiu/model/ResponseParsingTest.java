/*
 * Feeds hand-written JSON to BaseResponse.parseResponse and checks the models it builds. The
 * checks cover nested objects, codes turned into labels exactly once, publisher and rival checks
 * against the UserSession user, and the results for input that is not JSON or carries a failed
 * token status.
 */
package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResponseParsingTest {

    private static byte[] json(String text) {
        // Single quotes become double quotes to keep the literals readable, so test data must not
        // contain an apostrophe.
        return text.replace('\'', '"').getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void fightDetailBuildsNestedModelsAndConvertsOnce() {
        // With no user logged in, neither isPublisher nor isRival may hold.
        UserSession.logout();
        FightDetail detail = BaseResponse.parseResponse(json("{'success':true,'msg':'ok','data':{"
                + "'aaFightApply':{'id':'7','status':'1','gameFormat':'1','feeSite':'0','publishUserId':'21'},"
                + "'publishTeam':{'id':'3','teamName':'红队','goodFormat':'0,2'},"
                + "'entryTeam':{'id':'4','teamName':'蓝队'},'entryTeamAdminUserId':'22',"
                + "'canEntry':'1','isExceeds48hour':'0','isSignUp':'1'}}"), FightDetail.class);

        assertTrue(detail.isSuccess() && detail.isTokenValid());
        FightDetail.FightDetailData data = detail.data;
        assertEquals("蓝队", data.entryTeam.teamName);
        // the codes become their labels once; a second conversion would blank them
        assertEquals("7人制", data.aaFightApply.gameFormat);
        // The fee code 0 becomes the AA label, just as game format 1 became the seven-a-side
        // label.
        assertEquals("AA制", data.aaFightApply.feeSite);
        // These flags follow the strings canEntry 1, isExceeds48hour 0 and isSignUp 1.
        assertTrue(data.canEnroll());
        assertFalse(data.isExceed48());
        assertTrue(data.isEnrolled());
        assertFalse(data.isPublisher() || data.isRival());

        // Guest id 21 matches publishUserId and makes the viewer the publisher; id 22 matches
        // entryTeamAdminUserId and makes them the rival.
        UserSession.setGuestUser(user("21"));
        assertTrue(data.isPublisher());
        assertFalse(data.isRival());
        UserSession.setGuestUser(user("22"));
        assertTrue(data.isRival());
        assertFalse(data.isPublisher());
        // Clears the guest so later tests do not inherit it.
        UserSession.setGuestUser(null);
    }

    @Test
    public void teamListKeepsTheLastOfSeveralGoodFormats() {
        TeamInfoList teams = BaseResponse.parseResponse(json("{'success':true,'data':["
                + "{'id':'1','goodFormat':'0,2'},{'id':'2','goodFormat':'1'}]}"), TeamInfoList.class);
        // The first team's goodFormat is 0,2, and only the last code, 2, is kept.
        assertEquals("2", teams.data.get(0).goodFormat);
        assertEquals("1", teams.data.get(1).goodFormat);
    }

    @Test
    public void oddCodesGiveNoLabelsAndLabelsAreNotLookedUpAgain() {
        TeamMember members = BaseResponse.parseResponse(json("{'success':true,'data':[{'userId':'1','position':' '}]}"), TeamMember.class);
        // A blank position code and the list 2,x both yield an empty label.
        assertEquals("", members.data.get(0).position);
        TeamHome home = BaseResponse.parseResponse(json("{'success':true,'data':{'teamInfo':{'id':'1','goodFormat':'2,x'}}}"), TeamHome.class);
        assertEquals("", home.data.teamInfo.getGoodFormat());
        FightParticipantList.Participant entry = BaseResponse.parseResponse(json("{'success':true,'data':[{'teamType':'1'}]}"),
                FightParticipantList.class).data.get(0);
        assertFalse(entry.teamType.isEmpty());
        // The converted teamType is returned as is by getTeamType and not looked up a second time.
        assertEquals(entry.teamType, entry.getTeamType());
    }

    @Test
    public void unparseableAnswerGivesNull() {
        // Text that is not JSON gives null instead of throwing.
        assertNull(BaseResponse.parseResponse(json("<html>"), TeamInfoList.class));
        assertFalse(BaseResponse.parseResponse(json("{'success':false,'tokenStatus':false}"), BaseResponse.class).isTokenValid());
    }

    private static LoginInfo.UserInfo user(String id) {
        LoginInfo.UserInfo user = new LoginInfo.UserInfo();
        user.id = id;
        return user;
    }
}
