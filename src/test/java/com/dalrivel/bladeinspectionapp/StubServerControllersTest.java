/*
 * Calls UserApiController and ConfigApiController against the stub server. Each Observable is
 * blocked on with toBlocking().single(), so the test thread gets either the single result or the
 * thrown error. Afterwards, the stub's recorded requests, grouped under keys such as E1 and E6,
 * show what reached the server.
 */
package com.dalrivel.bladeinspectionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalrivel.bladeinspectionapp.rest.dto.ReportData;
import com.dalrivel.bladeinspectionapp.rest.dto.UserCredentialDataV2;
import com.dalrivel.bladeinspectionapp.rest.dto.UserCredentialRequestData;
import com.dalrivel.bladeinspectionapp.rest.service.ConfigApiController;
import com.dalrivel.bladeinspectionapp.rest.service.UserApiController;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import retrofit2.HttpException;

/**
 * The app's own controllers against the stub server (TestApp points the server URL at it), built
 * as LoginActivity builds them.
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerControllersTest {

    @Test
    public void logInAcceptsTheRightPasswordAndAnswers401ToAWrongOne() {
        UserCredentialDataV2 answer = new UserApiController("inspector", "secret1")
                .getUserCredential(UserCredentialRequestData.create("inspector", "secret1")).toBlocking().single();
        assertEquals("inspector", answer.getUserData().getUsername());

        try {
            new UserApiController("inspector", "wrong")
                    .getUserCredential(UserCredentialRequestData.create("inspector", "wrong")).toBlocking().single();
            // Reached only if the wrong password produced an answer.
            fail("a wrong password was accepted");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
        // Both attempts, right and wrong, are recorded under E1, so the count is two.
        assertEquals(2, TestApp.server.requests("E1").size());
    }

    @Test
    public void workpackListOfADevice() {
        String deviceId = App.getInstance().getState().getDeviceId();
        List<ReportData> workpacks = new ConfigApiController("inspector", "secret1", 90000)
                .getReports(deviceId, App.getInstance().getString(R.string.server_view)).toBlocking().single();

        assertEquals(1, workpacks.size());
        assertEquals(Integer.valueOf(1101), workpacks.get(0).getId());
        assertEquals("Hollow Ridge 2024-05-06", workpacks.get(0).getName());
        // path() yields a missing node instead of null for an absent field, so asText gives an
        // empty string there instead of throwing.
        JsonNode request = TestApp.server.requests("E6").get(0);
        assertEquals("inspector", request.path("user").asText());
        // The device id must appear in the request path, which ties the workpack list to this
        // device.
        assertTrue(request.path("path").asText().contains(deviceId));
    }
}
