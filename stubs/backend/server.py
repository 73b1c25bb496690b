# Stands in for the app's backend (Constant.BASE_URL), which can't be had on these machines.
# Every answer is computed from data.json beside this file and from the request.
# Start it from the repository root:  python3 stubs/backend/server.py [--port 8765] [--store FILE]
# With --store, every POSTed record (quote and ask) is also appended to FILE as one JSON line.
import argparse
import json
import os
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")) as f:
    DATA = json.load(f)

PRODUCTS = {p["ID"]: p for p in DATA["Products"]}
REGIONS = {r["RegionID"]: r for r in DATA["Regions"]}
SAVED = []
LOCK = threading.Lock()
STORE = None


# ---- helpers --------------------------------------------------------------------------------

def ids(value):
    """'1, 2,' -> {1, 2}; empty means no restriction."""
    return {int(x) for x in value.split(",") if x.strip()}


def param(q, name):
    return q.get(name, [""])[0]


def ancestors(tree):
    """Maps every node id of a tag tree to the ids of itself and the nodes above it."""
    out = {}

    def walk(nodes, above):
        for n in nodes:
            out[n["id"]] = above | {n["id"]}
            walk(n.get("children", []), out[n["id"]])
    walk(tree, set())
    return out


UP = {"Solutions": ancestors(DATA["Solutions"]), "Sectors": ancestors(DATA["Sectors"])}


def flatten(nodes):
    for n in nodes:
        yield n
        yield from flatten(n.get("children", []))


NAMES = {n["id"]: n["name"] for tree in (DATA["Solutions"], DATA["Sectors"]) for n in flatten(tree)}


def tags(product, kind):
    """A product's tags of one kind, widened to the nodes above them (a sub-category counts
    for its category and heading)."""
    if kind == "Regions":
        return set(product["Regions"])
    return set().union(*[UP[kind][t] for t in product[kind]])


def matching(q, skip=None):
    """Products having ANY of the listed ids, per list; lists combine with AND."""
    wanted = {"Regions": ids(param(q, "RegionsPara")), "Solutions": ids(param(q, "SolutionsPara")),
              "Sectors": ids(param(q, "SectorsPara"))}
    return [p for p in DATA["Products"]
            if all(not w or k == skip or w & tags(p, k) for k, w in wanted.items())]


def tag_tree(nodes, products, kind):
    out = []
    for n in nodes:
        t = {"id": n["id"], "name": n["name"], "total": sum(1 for p in products if n["id"] in tags(p, kind))}
        if "children" in n:
            t["children"] = tag_tree(n["children"], products, kind)
        out.append(t)
    return out


def pdf_url(base, name):
    return base + "/assets/brochureFiles/" + name


def make_pdf(text):
    """A minimal valid one-page PDF showing one line of text."""
    text = text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
    stream = "BT /F1 18 Tf 72 720 Td (%s) Tj ET" % text
    objs = ["<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
            " /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length %d >>\nstream\n%s\nendstream" % (len(stream), stream),
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"]
    out, offsets = "%PDF-1.4\n", []
    for i, o in enumerate(objs, 1):
        offsets.append(len(out))
        out += "%d 0 obj\n%s\nendobj\n" % (i, o)
    xref = len(out)
    out += "xref\n0 %d\n0000000000 65535 f \n" % (len(objs) + 1)
    out += "".join("%010d 00000 n \n" % o for o in offsets)
    out += "trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objs) + 1, xref)
    return out.encode("latin-1")


def sheet_name(kind, pid, rid):
    return "%s-%d-%d.pdf" % (kind.lower(), pid, rid)


# Every PDF the server knows: file name -> the line of text on its page.
PDFS = {"dewpoint.pdf": "Dew point chart"}
for _p in DATA["Products"]:
    for _kind, _key in (("DataSheet", "DataSheets"), ("SafetySheet", "SafetySheets")):
        for _r in _p[_key]:
            PDFS[sheet_name(_kind, _p["ID"], _r)] = "%s: %s (%s)" % (_kind, _p["Title"], REGIONS[_r]["RegionName"])
for _b in DATA["Brochures"]:
    PDFS["brochure-%d.pdf" % _b["ID"]] = "Brochure: " + _b["Name"]


# ---- answers (query dict, base URL) -> JSON-able value ----------------------------------------

def regions(q, base):
    return [dict(r, RegionCount=sum(1 for p in DATA["Products"] if r["RegionID"] in p["Regions"]))
            for r in DATA["Regions"]]


def product_list(q, base):
    per_page, page = int(param(q, "perPage") or 1000), int(param(q, "page") or 1)
    found = matching(q)[(page - 1) * per_page: page * per_page]
    return [{k: p[k] for k in ("ID", "Title", "Summary", "Filename")} for p in found]


def product_filters(q, base):
    # Each list's totals are counted from the products matching the other two lists.
    return {"success": True, "payload": {"filters": [
        {"tags": [{"id": r["RegionID"], "name": r["RegionName"],
                   "total": sum(1 for p in matching(q, "Regions") if r["RegionID"] in p["Regions"])}
                  for r in DATA["Regions"]]},
        {"tags": tag_tree(DATA["Solutions"], matching(q, "Solutions"), "Solutions")},
        {"tags": tag_tree(DATA["Sectors"], matching(q, "Sectors"), "Sectors")}]}}


def product(q):
    return PRODUCTS.get(int(param(q, "ProductId") or 0))


def product_detail(q, base):
    p = product(q)
    return [{k: p[k] for k in ("Title", "Introduction", "DetailPhoto", "Advantages", "MainUses")}] if p else []


def sheet_countries(key):
    def answer(q, base):
        p = product(q)
        return [{"Name": REGIONS[r]["RegionName"]} for r in p[key]] if p else []
    return answer


def sheet(kind, key):
    def answer(q, base):
        p, country = product(q), param(q, "Country").strip().lower()
        return [{"File": pdf_url(base, sheet_name(kind, p["ID"], r))}
                for r in (p[key] if p else []) if REGIONS[r]["RegionName"].lower() == country]
    return answer


def offices(q, base):
    rid = int(param(q, "CountryId") or 0)
    return [{k: v for k, v in o.items() if k != "RegionID"} for o in DATA["Offices"] if o["RegionID"] == rid]


def brochure_list(q, base):
    kind = param(q, "p_SearchType").upper()
    if kind == "ALL":
        rows = [(b, "ALL") for b in sorted(DATA["Brochures"], key=lambda b: b["Name"])]
    else:
        key = {"SOLUTIONS": "Solutions", "SECTORS": "Sectors"}.get(kind)
        rows = sorted(((b, NAMES[g]) for b in DATA["Brochures"] for g in (b[key] if key else [])),
                      key=lambda r: (r[1], r[0]["Name"]))
    return [{"ID": b["ID"], "Name": b["Name"], "Image": b["Image"], "GroupName": g} for b, g in rows]


def brochure_detail(q, base):
    bid = int(param(q, "BrochureID") or 0)
    return [{"ID": b["ID"], "Name": b["Name"], "File": pdf_url(base, "brochure-%d.pdf" % b["ID"])}
            for b in DATA["Brochures"] if b["ID"] == bid]


def tools_list(q, base):
    # JSON null would also read as "null" through org.json, but the labels go out as the text.
    return [dict(t, Mild_Label=t["Mild_Label"] or "null", Sever_Label=t["Sever_Label"] or "null")
            for t in DATA["ToolProblems"]]


def tool_product(q, base):
    problem, severity = param(q, "Problem"), param(q, "Severty").lower()
    return [{"ProductID": t["ProductID"], "ProductName": PRODUCTS[t["ProductID"]]["Title"],
             "DetailPhoto": PRODUCTS[t["ProductID"]]["DetailPhoto"],
             "Description": PRODUCTS[t["ProductID"]]["Introduction"], "Tools_Details": t["Tools_Details"]}
            for t in DATA["ToolProducts"]
            if t["Problem"] == problem and t["Severity"] in (None, severity)]


def grout_regions(q, base):
    used = {r for g in DATA["GroutProducts"] for r in g["Regions"]}
    return [{"ID": r["RegionID"], "Name": r["RegionName"]} for r in DATA["Regions"] if r["RegionID"] in used]


def grout_products(q, base):
    wanted = ids(param(q, "RegionsPara"))
    found = [g for g in DATA["GroutProducts"] if not wanted or wanted & set(g["Regions"])]
    return [{k: v for k, v in g.items() if k != "Regions"}
            for g in sorted(found, key=lambda g: (g["Category"], g["ProductTitle"]))]


def save(path):
    def answer(body, base):
        with LOCK:
            record = dict(body, Id=len(SAVED) + 1)
            SAVED.append(record)
            if STORE:
                with open(STORE, "a") as f:
                    f.write(json.dumps(dict(record, Path=path)) + "\n")
        return record
    return answer


GET = {
    "/api/Filters/Regions": regions,
    "/api/Product/ProductFilteredList": product_list,
    "/api/Filters/ProductFilters": product_filters,
    "/api/Product/ProductDetail": product_detail,
    "/api/Product/ProductDataSheetCountries": sheet_countries("DataSheets"),
    "/api/Product/ProductSafetySheetCountries": sheet_countries("SafetySheets"),
    "/api/Product/DataSheet": sheet("DataSheet", "DataSheets"),
    "/api/Product/SafetySheet": sheet("SafetySheet", "SafetySheets"),
    "/api/Offices/OfficeDetail": offices,
    "/api/Broucher/BroucherList": brochure_list,
    "/api/Broucher/BroucherDetail": brochure_detail,
    "/api/Tools/get_ToolsList": tools_list,
    "/api/Tools/ToolProduct": tool_product,
}
POST_FORM = {
    "/api/Product/Grout_ProdRegions": grout_regions,
    "/api/Product/Grout_ProductList": grout_products,
}
POST_JSON = {
    "/api/Product/ProductQuote": save("api/Product/ProductQuote"),
    "/api/Cases/AskSolratorNEW": save("api/Cases/AskSolratorNEW"),
}


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, kind):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def answer(self, table, arg, path):
        if path not in table:
            return self.send(404, b'{"Message":"Not found"}', "application/json")
        base = "http://" + self.headers.get("Host", "127.0.0.1")
        self.send(200, json.dumps(table[path](arg, base)).encode(), "application/json; charset=utf-8")

    def do_GET(self):
        url = urlsplit(self.path)
        name = url.path.rsplit("/", 1)[-1]
        if url.path.startswith("/assets/brochureFiles/") and name in PDFS:
            return self.send(200, make_pdf(PDFS[name]), "application/pdf")
        self.answer(GET, parse_qs(url.query, keep_blank_values=True), url.path)

    def do_POST(self):
        path = urlsplit(self.path).path
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        if path in POST_JSON:
            self.answer(POST_JSON, json.loads(body or "{}"), path)
        else:
            self.answer(POST_FORM, parse_qs(body, keep_blank_values=True), path)


if __name__ == "__main__":
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8765)
    parser.add_argument("--store")
    args = parser.parse_args()
    STORE = args.store
    ThreadingHTTPServer(("127.0.0.1", args.port), Handler).serve_forever()
