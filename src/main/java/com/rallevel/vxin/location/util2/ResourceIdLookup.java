/*
 * Finds a resource id by name through reflection on the app's generated R class, and caches each
 * id it finds under the key part plus name.
 */
package com.rallevel.vxin.location.util2;

import android.content.Context;

import java.util.HashMap;

public class ResourceIdLookup {
    private static HashMap cache = new HashMap();

    public static int getRawResourceId(Context context, String name)
    {
        return lookupResourceId(context, "raw", name);
    }

    private static int lookupResourceId(Context context, String part,
            String name)
    {
        String key = part + name;

        if (cache.containsKey(key))
        {
            return ((Integer) cache.get(key)).intValue();
        }
        else
        {
            int id = 0;
            String pkg = context.getPackageName();

            try
            {
                // Nested classes are named like pkg.R$raw; the text after the $ is compared with
                // part to pick the matching one.
                Class[] classes = Class.forName(pkg + ".R").getClasses();
                Class desired = null;
                for (int i = 0; i < classes.length; i++)
                {
                    if (classes[i].getName().split("\\$")[1].equals(part))
                    {
                        desired = classes[i];
                        break;
                    }
                }
                if (desired != null)
                    id = desired.getField(name).getInt(desired);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Only nonzero ids are cached, so a failed lookup returns 0 and is tried again on the
            // next call.
            if (id != 0)
                cache.put(key, id);

            return id;
        }

    }
}
