/*
 * Gson TypeAdapter that writes through a JsonSerializer and reads through a JsonDeserializer,
 * using a JsonElement tree between them and the stream. When either of the two is null, that
 * direction goes to the adapter Gson finds after skipPast. That adapter is looked up lazily and
 * cached.
 */
package json.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class TreeTypeAdapter<T> extends TypeAdapter<T> {
  /**
   * One context object, handed to every serialize and deserialize call.
   */
  private final TreeTypeAdapter<T>.GsonContext context = new GsonContext();
  private final JsonSerializer<T> serializer;
  private final JsonDeserializer<T> deserializer;
  final Gson gson;
  private final TypeToken<T> typeToken;
  /**
   * Passed to gson.getDelegateAdapter so the fallback lookup starts after this factory and does
   * not return this same adapter again.
   */
  private final TypeAdapterFactory skipPast;
  /**
   * Null until getDelegate first runs.
   */
  private TypeAdapter<T> delegate;

  public TreeTypeAdapter( JsonSerializer<T> serializer,
       JsonDeserializer<T> deserializer,
       Gson gson, TypeToken<T> typeToken,
       TypeAdapterFactory skipPast) {
    this.serializer = serializer;
    this.deserializer = deserializer;
    this.gson = gson;
    this.typeToken = typeToken;
    this.skipPast = skipPast;
  }

  /** Lazily looks up the adapter used when no serializer or deserializer is set. */
  private TypeAdapter<T> getDelegate() {
    // The delegate is cached after the first lookup, so later calls skip gson.getDelegateAdapter.
    TypeAdapter<T> d = delegate;
    return d != null
        ? d
        : (delegate = gson.getDelegateAdapter(skipPast, typeToken));
  }

  @Override
  public void write(JsonWriter out, T value) throws IOException {
    JsonSerializer<T> serializer = this.serializer;
    // With no serializer, the delegate handles all writing, null values included.
    if (serializer == null) {
      getDelegate().write(out, value);
      return;
    }
    // A null value is written as JSON null here, so the serializer is never called with null.
    if (value == null) {
      out.nullValue();
      return;
    }

    JsonElement tree;
    // The serializer builds a tree, and Streams.write then sends it to the writer.
    tree = serializer.serialize(value, typeToken.getType(), context);

    Streams.write(tree, out);
  }

  @Override
  public T read(JsonReader in) throws IOException {
    JsonDeserializer<T> deserializer = this.deserializer;
    // Reading falls back independently of writing, so an instance may have only a serializer or
    // only a deserializer.
    if (deserializer == null) {
      return getDelegate().read(in);
    }

    // Reads the whole next JSON value into a tree before the deserializer sees it.
    JsonElement value = Streams.parse(in);
    // When value.isJsonNull() is true the result is null and the deserializer is not called.
    if (value.isJsonNull()) {
      return null;
    }

    return deserializer.deserialize(value, typeToken.getType(), context);
  }

  private final class GsonContext implements JsonSerializationContext, JsonDeserializationContext {}
}
