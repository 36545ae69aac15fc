/*
 * Stateless ObjectEncoder that forwards each object, with its encoding context, straight to a
 * static routine of JsonDataEncoderBuilder.
 */
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

/** Encoder that hands every value to JsonDataEncoderBuilder's fallback handling. */
public final class a implements ObjectEncoder<Object> {

  /**
   * Shared single instance, which callers must reuse because the constructor is private.
   */
  public static final a a = new a();

  private a() {}

  @Override
  public void encode(Object obj, ObjectEncoderContext ctx) throws IOException {
    JsonDataEncoderBuilder.access$2100(obj, ctx);
  }
}
