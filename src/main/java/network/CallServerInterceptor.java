package network;

import B3.L_2;

import U5.j_2;

import java.io.IOException;
import java.net.ProtocolException;

import l6.F_2;
import l6.H_2;
import l6.I_2;
import l6.J_2;
import l6.N_2;
import l6.q_2;
import l6.x;
import l6.y_2;

import p6.h_2;

import network.d_2;
import network.f_2;

import y6.r_2;
import y6.v_2;
import y6.w_2;

public final class CallServerInterceptor implements y_2 {
  @Override public J_2 intercept(x chain) throws IOException {
    f_2 realChain = (f_2) chain;
    L_2 exchange = realChain.e;
    j_2.b(exchange);
    q_2 eventListener = (q_2) exchange.c;
    h_2 streamAllocation = (h_2) exchange.b_3;
    d_2 codec = (d_2) exchange.e_4;
    F_2 request = realChain.f;

    // This is taken before the headers are written, so the recorded send time covers the whole
    // write.
    long sentRequestMillis = System.currentTimeMillis();

    try {
      eventListener.requestHeadersStart(streamAllocation);
      codec.h(request);
      eventListener.requestHeadersEnd(streamAllocation, request);
    } catch (IOException e) {
      // Failures are reported to eventListener and exchange.n before being rethrown. The same
      // pattern repeats for each I/O step below.
      eventListener.requestFailed(streamAllocation, e);
      exchange.n(e);
      throw e;
    }

    boolean responseHeadersStarted = true;
    I_2 responseBuilder = null;
    p6.j_2 connection = (p6.j_2) exchange.a;
    if (k1.b.k(request.c)) {
      H_2 requestBody = request.e;
      if (requestBody != null) {
        // With Expect: 100-continue the body is held back. If exchange.l(true) already yields a
        // builder, the body is never written and that builder supplies the response.
        if ("100-continue".equalsIgnoreCase(request.d.c("Expect"))) {
          try {
            codec.g();
          } catch (IOException e) {
            eventListener.requestFailed(streamAllocation, e);
            exchange.n(e);
            throw e;
          }
          responseBuilder = exchange.l(true);
          eventListener.responseHeadersStart(streamAllocation);
          // Cleared so responseHeadersStart does not fire a second time below.
          responseHeadersStarted = false;
        }
        if (responseBuilder == null) {
          j_2.b(requestBody);
          long contentLength = requestBody.a();
          eventListener.requestBodyStart(streamAllocation);
          v_2 rawRequestBody = codec.d(request, contentLength);
          p6.b countingSink = new p6.b(exchange,rawRequestBody, contentLength);
          y6.q_2 bufferedRequestBody = new y6.q_2(countingSink);
          requestBody.c(bufferedRequestBody);
          bufferedRequestBody.close();
        } else {
          streamAllocation.g(exchange, true, false, null);
          if (connection.f == null) {
            codec.f().k();
          }
        }
      } else {
        streamAllocation.g(exchange, true, false, null);
      }
    } else {
      streamAllocation.g(exchange, true, false, null);
    }
    try {
      codec.a();
    } catch (IOException e) {
      eventListener.requestFailed(streamAllocation, e);
      exchange.n(e);
      throw e;
    }
    if (responseBuilder == null) {
      responseBuilder = exchange.l(false);
      j_2.b(responseBuilder);
      if (responseHeadersStarted) {
        eventListener.responseHeadersStart(streamAllocation);
        responseHeadersStarted = false;
      }
    }
    responseBuilder.a = request;
    responseBuilder.e = connection.d;
    // k takes the time captured before the headers were sent, and l the time the response headers
    // were read.
    responseBuilder.k = sentRequestMillis;
    responseBuilder.l = System.currentTimeMillis();
    J_2 response = responseBuilder.a();
    int code = response.d;
    // A 100 reply is interim: it is dropped and the next headers are read. Only one such reply is
    // skipped.
    if (code == 100) {
      responseBuilder = exchange.l(false);
      j_2.b(responseBuilder);
      if (responseHeadersStarted) {
        eventListener.responseHeadersStart(streamAllocation);
      }
      responseBuilder.a = request;
      responseBuilder.e = connection.d;
      responseBuilder.k = sentRequestMillis;
      responseBuilder.l = System.currentTimeMillis();
      response = responseBuilder.a();
      code = response.d;
    }
    eventListener.responseHeadersEnd(streamAllocation, response);
    responseBuilder = response.h();
    try {
      String contentType = J_2.a("Content-Type", response);
      long contentLength = codec.c(response);
      w_2 rawResponseBody = codec.b(response);

     p6.c_2 countingSource = new p6.c_2(exchange, rawResponseBody, contentLength);
      r_2 source = new r_2(countingSource);
      responseBuilder.g = new l6.L_2(contentType, contentLength, source);
    } catch (IOException e) {
      eventListener.responseFailed(streamAllocation, e);
      exchange.n(e);
      throw e;
    }

    J_2 networkResponse = responseBuilder.a();

    // Connection: close on either the request or the response triggers codec.f().k().
    if ("close".equalsIgnoreCase(networkResponse.a.d.c("Connection"))
        || "close".equalsIgnoreCase(J_2.a("Connection", networkResponse))) {
      codec.f().k();
    }

    // 204 and 205 may not carry a body. A positive length throws, while 0 or an unknown -1 passes.
    if (code == 204 || code == 205) {
      N_2 body = networkResponse.g;
      // A null body counts as -1.
      if ((body != null ? body.contentLength() : -1L) > 0) {
        throw new ProtocolException(
            "HTTP " + code + " had non-zero Content-Length: " + (body != null ? Long.valueOf(body.contentLength()) : null));
      }
    }

    return networkResponse;
  }
}
