// Lists the items recently shown in the module, once the program has given the page its handlers.
function showRecentItems() {
    var list = document.getElementById('recent');
    if (!list || typeof moduleStarterPage === 'undefined') {
        return;
    }
    list.innerHTML = '';
    for (var i = 0; i < moduleStarterPage.getRecentItemCount(); i++) {
        var item = document.createElement('li');
        var link = document.createElement('a');
        link.href = '#';
        link.textContent = moduleStarterPage.getRecentItemName(i);
        link.onclick = (function (index) {
            return function () { moduleStarterPage.openRecentItem(index); return false; };
        })(i);
        item.appendChild(link);
        list.appendChild(item);
    }
}
function starterPageReady() {
    showRecentItems();
    if (typeof pageReady === 'function') {
        pageReady();
    }
}
