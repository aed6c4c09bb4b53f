// Stand-in for the JSON reply callback of the HTTP request library (shortened package com.c.a):
// a(JSONObject) for a reply with a success status, b(JSONObject) for one with an error status,
// a(JSONException) for a body that is not a JSON object.
package com.c.a.d;

import org.json.JSONException;
import org.json.JSONObject;

public interface d {

    void a(JSONObject reply) throws JSONException;

    void b(JSONObject reply);

    void a(JSONException exception);
}
