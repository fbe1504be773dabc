// Stand-in for the JD Kepler SDK's open-app callback type (see KeplerApiManager); the app passes
// null, so it carries no members here.
package com.kepler.jd.Listener;

public interface OpenAppAction {
}
