/*
 * Keeps the generic type List<? extends Resolution> available at runtime for Gson.
 */
package app.account;

import com.google.gson.reflect.TypeToken;
import com.daldevan.master.models.data.Resolution;

import java.util.List;

public final class ResolutionListToken extends TypeToken<List<? extends Resolution>> {
}
