/*
 * Injected into game and fake-door pages on page start. The app answers the page's calls to
 * window.AndroidFunction by calling window.Profile.prototype.handle...(...). A page that defines
 * window.Profile keeps its own handlers; otherwise each answer is dispatched as a DOM event
 * named like the handler, with the arguments in event.detail.
 */
(function () {
    if (typeof window.Profile === 'undefined') {
        window.Profile = function () {};
    }
    var handlers = [
        'handleLoginStatus', 'handleLoginUser', 'handleProfileId', 'handleErrorProfileId',
        'handleErrorSelectAvatar', 'handleErrorEditAvatar', 'handleAvatarUrlForProfile',
        'handleErrorWithLoadingAvatars', 'handleSaveGameData', 'handleErrorSaveGameData',
        'handleGetGameSavedData', 'handleErrorGetGameSavedData'
    ];
    handlers.forEach(function (name) {
        if (typeof window.Profile.prototype[name] !== 'function') {
            window.Profile.prototype[name] = function () {
                var args = Array.prototype.slice.call(arguments);
                document.dispatchEvent(new CustomEvent(name, { detail: args }));
            };
        }
    });
    window.AssistBrilero = {
        available: typeof window.AndroidFunction !== 'undefined',
        call: function (method) {
            var bridge = window.AndroidFunction;
            if (!bridge || typeof bridge[method] !== 'function') {
                return undefined;
            }
            return bridge[method].apply(bridge, Array.prototype.slice.call(arguments, 1));
        }
    };
})();
