/*
 * Performs the actual network exchange at the end of the interceptor chain. It writes the request
 * headers through the exchange's codec, writes the request body unless an early response builder
 * was obtained, finishes the request, then reads the response headers and attaches a counted,
 * buffered body. Each I/O step reports to the EventListener. On IOException it calls requestFailed
 * or responseFailed and exchange.n before rethrowing. The send time and receive time are stored on
 * the response builder.
 */
package network;

import okhttp3.internal.connection.Exchange;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.net.ProtocolException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response.Builder;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.EventListener;
import l6.x;
import okhttp3.Interceptor;

import okhttp3.internal.connection.RealConnection;

import okhttp3.internal.http.ExchangeCodec;
import okhttp3.internal.http.RealInterceptorChain;

import okio.RealBufferedSource;
import okio.Sink;
import okio.Source;

public final class CallServerInterceptor implements Interceptor {
  @Override public Response intercept(x chain) throws IOException {
    RealInterceptorChain realChain = (RealInterceptorChain) chain;
    Exchange exchange = realChain.e;
    Intrinsics.b(exchange);
    EventListener eventListener = (EventListener) exchange.c;
    RealConnection streamAllocation = (RealConnection) exchange.b_3;
    ExchangeCodec codec = (ExchangeCodec) exchange.e_4;
    Request request = realChain.f;

    // Taken before the headers are written and copied into every builder, including the one
    // rebuilt after a 100 status.
    long sentRequestMillis = System.currentTimeMillis();

    try {
      eventListener.requestHeadersStart(streamAllocation);
      codec.h(request);
      eventListener.requestHeadersEnd(streamAllocation, request);
    } catch (IOException e) {
      eventListener.requestFailed(streamAllocation, e);
      exchange.n(e);
      throw e;
    }

    // True until responseHeadersStart has fired. Clearing it after firing keeps the event from
    // being reported twice.
    boolean responseHeadersStarted = true;
    Builder responseBuilder = null;
    p6.j_2 connection = (p6.j_2) exchange.a;
    if (k1.b.k(request.c)) {
      RequestBody requestBody = request.e;
      if (requestBody != null) {
        // When the Expect header equals "100-continue", codec.g and exchange.l(true) run before
        // any body. A non-null builder returned here skips the body write and takes the else
        // branch.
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
          responseHeadersStarted = false;
        }
        if (responseBuilder == null) {
          Intrinsics.b(requestBody);
          long contentLength = requestBody.a();
          eventListener.requestBodyStart(streamAllocation);
          Sink rawRequestBody = codec.d(request, contentLength);
          // The codec sink is wrapped with the body's contentLength, and the buffered wrapper is
          // closed once requestBody.c has written into it.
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
      // Runs on every path, whether the body was written or skipped, and always before any
      // response headers are read.
      codec.a();
    } catch (IOException e) {
      eventListener.requestFailed(streamAllocation, e);
      exchange.n(e);
      throw e;
    }
    if (responseBuilder == null) {
      responseBuilder = exchange.l(false);
      Intrinsics.b(responseBuilder);
      if (responseHeadersStarted) {
        eventListener.responseHeadersStart(streamAllocation);
        responseHeadersStarted = false;
      }
    }
    responseBuilder.a = request;
    responseBuilder.e = connection.d;
    responseBuilder.k = sentRequestMillis;
    responseBuilder.l = System.currentTimeMillis();
    Response response = responseBuilder.a();
    int code = response.d;
    // A 100 status is discarded. Headers are read again and the builder is refilled with the same
    // request and send time, so a 100 followed by 200 returns a response with code 200.
    if (code == 100) {
      responseBuilder = exchange.l(false);
      Intrinsics.b(responseBuilder);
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
    // The builder is rebuilt from the headers-only response so the body can be attached. Its
    // length comes from codec.c and its source is wrapped in a counting source.
    responseBuilder = response.h();
    try {
      String contentType = Response.a("Content-Type", response);
      long contentLength = codec.c(response);
      Source rawResponseBody = codec.b(response);

     p6.c_2 countingSource = new p6.c_2(exchange, rawResponseBody, contentLength);
      RealBufferedSource source = new RealBufferedSource(countingSource);
      responseBuilder.g = new l6.L_2(contentType, contentLength, source);
    } catch (IOException e) {
      eventListener.responseFailed(streamAllocation, e);
      exchange.n(e);
      throw e;
    }

    Response networkResponse = responseBuilder.a();

    // A "close" value in either the request or the response Connection header triggers
    // codec.f().k(), the same call made when the body is skipped and connection.f is null.
    if ("close".equalsIgnoreCase(networkResponse.a.d.c("Connection"))
        || "close".equalsIgnoreCase(Response.a("Connection", networkResponse))) {
      codec.f().k();
    }

    // A 204 or 205 response must carry no body. A length of 0, or -1 for unknown, passes; for
    // example a 204 with length 12 throws ProtocolException.
    if (code == 204 || code == 205) {
      ResponseBody body = networkResponse.g;
      if ((body != null ? body.contentLength() : -1L) > 0) {
        throw new ProtocolException(
            "HTTP " + code + " had non-zero Content-Length: " + (body != null ? Long.valueOf(body.contentLength()) : null));
      }
    }

    return networkResponse;
  }
}
