package unnamed;

import retrofit2.Converter;

/**
 * The helper client's second converter factory. Retrofit asks the factories in order and the Gson
 * factory before it converts every body, so this one converts none of its own.
 */
public class ResponseConverterFactory extends Converter.Factory {

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory();
    }
}
