package json.adapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import o00o0O.OOOO_2;
import o00o0O.OooO0_2;
import o00o0O.oOOO0000_2;
import o00o0O.oOOO000O_2;

/**
 * Adapter that uses the tree-based serializer or deserializer when one is set, and otherwise
 * passes the call through to a delegate adapter.
 */
public final class TreeTypeAdapter<T> extends oOOO0000_2<T> {
  private final TreeTypeAdapter<T>.GsonContext context = new GsonContext();
  private final OooO0_2<T> serializer;
  private final o00o0O.OOO0OO_2<T> deserializer;
  final o00o0O.oOO0o00O_2 gson;
  private final o0ooOO0.OOO0O0_2<T> typeToken;
  private final oOOO000O_2 skipPast;
  private oOOO0000_2<T> delegate;

  public TreeTypeAdapter( OooO0_2<T> serializer,
       o00o0O.OOO0OO_2<T> deserializer,
       o00o0O.oOO0o00O_2 gson, o0ooOO0.OOO0O0_2<T> typeToken,
       oOOO000O_2 skipPast) {
    this.serializer = serializer;
    this.deserializer = deserializer;
    this.gson = gson;
    this.typeToken = typeToken;
    this.skipPast = skipPast;
  }

  /** Lazily looks up the adapter used when no serializer or deserializer is set. */
  private oOOO0000_2<T> getDelegate() {
    // The delegate is cached after the first lookup, so later calls skip gson.oOo0oo0o.
    oOOO0000_2<T> d = delegate;
    return d != null
        ? d
        : (delegate = gson.oOo0oo0o(skipPast, typeToken));
  }

  @Override
  public void OOO0O00(JsonWriter out, T value) throws IOException {
    OooO0_2<T> serializer = this.serializer;
    if (serializer == null) {
      getDelegate().OOO0O00(out, value);
      return;
    }
    // Null values are written as JSON null without calling the serializer.
    if (value == null) {
      out.nullValue();
      return;
    }

    o00o0O.Ooo0Oo0_2 tree;
    tree = serializer.oOo00Ooo(value, typeToken.oOO0o000(), context);

    oo000o.OOO0OO_2.OOo0O(tree, out);
  }

  @Override
  public T OOo0O(JsonReader in) throws IOException {
    o00o0O.OOO0OO_2<T> deserializer = this.deserializer;
    if (deserializer == null) {
      return getDelegate().OOo0O(in);
    }

    o00o0O.Ooo0Oo0_2 value = oo000o.OOO0OO_2.oOo00Ooo(in);
    // When value.oOO0o000() is true the result is null and the deserializer is not called.
    if (value.oOO0o000()) {
      return null;
    }

    return deserializer.oOo00Ooo(value, typeToken.oOO0o000(), context);
  }

  private final class GsonContext implements OOOO_2, o00o0O.oOo0o0oo_2 {}
}
