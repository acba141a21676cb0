(function () {
    var api = window.jikeNativeAPI || {};
    if (api.__bridged) {
        return;
    }
    var callbacks = {};
    var seq = 0;
    function toArgs(list) {
        var out = [];
        for (var i = 0; i < list.length; i++) {
            var a = list[i];
            if (typeof a === 'function') {
                var id = 'cb_' + (++seq);
                callbacks[id] = a;
                out.push(id);
            } else {
                out.push(a === undefined ? null : a);
            }
        }
        return out;
    }
    api.responseCallback = function (json) {
        var msg = typeof json === 'string' ? JSON.parse(json) : json;
        var fn = callbacks[msg.blockId];
        if (fn) {
            if (msg.isNeedRemove) {
                delete callbacks[msg.blockId];
            }
            fn.apply(null, msg.params || []);
        }
    };
    var names = [];
    try {
        names = JSON.parse(window.control.getAPINames());
    } catch (e) {
        names = [];
    }
    names.forEach(function (name) {
        api[name] = function () {
            window.control.funcCall(name, JSON.stringify(toArgs(Array.prototype.slice.call(arguments))));
        };
    });
    api.__bridged = true;
    window.jikeNativeAPI = api;
})();
