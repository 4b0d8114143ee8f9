<script>
/*
 * Reader page script. It is pasted into the page between the closing head tag and the body tag, so it has to carry
 * its own script tag. Every verse is an <a vid='..' bid='..' id='POEM_ID'> element whose onclick
 * calls selectId("POEM_ID"); the Android object is the bridge added by ReaderBible_Activity.
 */
var selectedPoemIds = [];

function bridge() {
    return (typeof Android !== "undefined") ? Android : null;
}

/* Selected verse elements in page order (that is, verse order), skipping ids no longer present. */
function selectedElements() {
    var all = document.querySelectorAll("a[vid]");
    var result = [];
    for (var i = 0; i < all.length; i++) {
        if (selectedPoemIds.indexOf(all[i].id) !== -1) {
            result.push(all[i]);
        }
    }
    return result;
}

/* "header\n" followed by one value per line, each ending in "\n"; an empty list gives "header\n". */
function payload(header, values) {
    var s = header + "\n";
    for (var i = 0; i < values.length; i++) {
        s += String(values[i]).replace(/[\r\n]+/g, " ") + "\n";
    }
    return s;
}

function markSelected(el, selected) {
    el.style.textDecoration = selected ? "underline" : "";
    el.style.outline = selected ? "1px dashed #2196F3" : "";
}

function reportSelection() {
    var els = selectedElements();
    var texts = [], vids = [], bids = [], ids = [];
    for (var i = 0; i < els.length; i++) {
        // textContent keeps the verse number even when its <sup> is hidden.
        texts.push(els[i].textContent);
        vids.push(els[i].getAttribute("vid"));
        bids.push(els[i].getAttribute("bid"));
        ids.push(els[i].id);
    }
    var a = bridge();
    if (!a) return;
    a.gotSelectedItemsBack(payload("selectedItems", texts));
    a.gotSelectedVIdsBack(payload("selectedV_ids", vids));
    a.gotSelectedBIdsBack(payload("selectedB_ids", bids));
    a.gotSelectedPoemIndicesBack(payload("selectedPoemIndices", ids));
}

function selectId(id) {
    id = String(id);
    var el = document.getElementById(id);
    if (!el) return;
    var pos = selectedPoemIds.indexOf(id);
    if (pos === -1) {
        selectedPoemIds.push(id);
        markSelected(el, true);
    } else {
        selectedPoemIds.splice(pos, 1);
        markSelected(el, false);
    }
    reportSelection();
}

function existNote(id) {
    var a = bridge();
    if (a) a.existNoteBack(String(id));
}

function existBookmark(id) {
    var a = bridge();
    if (a) a.existBookmarkBack(String(id));
}

function scrollToElement(id) {
    var el = document.getElementById(String(id));
    if (el) el.scrollIntoView(true);
}
</script>
