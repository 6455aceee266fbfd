/*
 * Checks that RequestCoalescer merges equal requests that are still in flight. The target only
 * stores callbacks, so nothing completes until the test answers the stored one.
 */
package com.ixnerex.youtube.core.async;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RequestCoalescerTest {

  @Test
  public void equalRequestsInFlightShareOneTargetRequest() {
    final List<RequestCallback> pending = new ArrayList<RequestCallback>();
    RequestCoalescer coalescer = new RequestCoalescer(new Requester() {
      @Override
      public void request(Object request, RequestCallback callback) {
        pending.add(callback);
      }
    });
    final List<Object> answers = new ArrayList<Object>();
    RequestCallback callback = new RequestCallback() {
      @Override
      public void onSuccess(Object request, Object response) {
        answers.add(request + "=" + response);
      }

      @Override
      public void onFailure(Object request, Exception exception) {
        throw new AssertionError(exception);
      }
    };
    // Two distinct String objects that are equal by value, so requests are merged by equality and
    // not by identity.
    coalescer.request(new String("v1"), callback);
    coalescer.request(new String("v1"), callback);
    assertEquals(1, pending.size());

    // One answer from the target reaches both callers, each receiving the same request and
    // response.
    pending.get(0).onSuccess("v1", "video");
    assertEquals("[v1=video, v1=video]", answers.toString());
  }
}
