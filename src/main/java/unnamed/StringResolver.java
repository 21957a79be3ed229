/*
 * Looks up string resources by name at run time, inside the package that owns this app's
 * resources.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.util.Preconditions;

import com.fenvotix.factsbook.R;

public class StringResolver {
    private final Resources resources;
    private final String resourcePackageName;

    public StringResolver(Context context) {
        Preconditions.checkNotNull(context);
        this.resources = context.getResources();
        // A known string id is used only to learn the resource package name, which getIdentifier
        // needs in order to search the right package.
        this.resourcePackageName = this.resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    }

    public String getString(String name) {
        int identifier = this.resources.getIdentifier(name, "string", this.resourcePackageName);
        // getIdentifier returns 0 when no string has that name, so an unknown name gives null
        // rather than an exception.
        return identifier == 0 ? null : this.resources.getString(identifier);
    }
}
