package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Config files, home, categories, product lists with filters, product detail, search and map lookups. */
final class Catalog {
    private Catalog() {
    }

    static final String[][] OFFERS = {
            {"v5.4/offers/discounted", "discounted", "Best Prices", "Lowest prices of the week"},
            {"v5/offers/fixed", "fixed", "Save Max", "Big savings on staples"},
            {"v5/offers/trending", "trending", "Trending Now", "What your neighbours are buying"},
            {"v5/offers/cart", "cart", "Buy More Save More", "Bigger packs, better prices"},
            {"v5/offers/bogo", "bogo", "Buy 1 Get 1 Free", "Two for the price of one"},
            {"v5/offers/top", "top", "Top Sellers", "Most ordered this week"},
            {"v5/offers/hot", "hot", "Hot Deals", "15% off or more"},
            {"v5/offers/special", "discounted", "Special Offers", "Handpicked deals"},
            {"v5/new", "new", "What's New", "Fresh arrivals"}};

    static void routes(StubServer s) {
        s.on("GET", "production/app_config_production.json", true, Catalog::config);
        // Firebase Remote Config's fetch: the data file's remote_config values, as text
        s.on("POST", "v1/projects/{project}/namespaces/firebase:fetch", true, Catalog::remoteConfig);
        s.on("GET", "production/google_brands.json", true, r -> StubServer.state().data.get("google_brands"));
        s.on("GET", "production/trending-locations.json", true, r -> StubServer.state().data.get("trending_locations"));
        s.on("GET", "staging/store_config.json", true, r -> J.o("store_list", storeList(StubServer.state())));
        s.on("GET", "v6.1/home", Catalog::home);
        s.on("GET", "v1/home/signinbanner", r -> J.o("flag", 1, "signInBanner", signInBanner()));
        s.on("GET", "v5/categories", Catalog::categories);
        s.on("GET", "v1/category", Catalog::categoryTree);
        s.on("GET", "v5/categories/{id}/banner", Catalog::categoryBanner);
        s.on("GET", "(?:v5\\.5|v5\\.1)/categories/{id}/products", Catalog::categoryProducts);
        s.on("GET", "v5\\.1/categories/{store}", Catalog::categoryMappings);
        s.on("GET", "v1/category/deal/{id}", Catalog::dealCluster);
        for (String[] o : OFFERS) s.on("GET", o[0].replace(".", "\\.") + "(?:/[^/]+)?", r -> offerList(r, o));
        s.on("GET", "v5/smartbasket", Catalog::smartBasket);
        s.on("GET", "v6/home/specialprice", r -> J.o("flag", "1", "data", offerList(r, OFFERS[5])));
        s.on("GET", "v6/home/quickgrabwidget", r -> J.o("flag", "1", "data", offerList(r, OFFERS[0])));
        s.on("GET", "v5/product/{id}", r -> detail(r, r.group(1)));
        s.on("GET", "v5\\.1/product/{name}", r -> detail(r, r.group(1)));
        s.on("GET", "v5/similar/products(?:/([^/]*))?", Catalog::similar);
        s.on("GET", "v5/recommended(?:/([^/]*))?", Catalog::similar);
        s.on("GET", "v5/visual/products", true, Catalog::visualProducts);
        s.on("*", "(?:api|ads)/v1/getads", true, Catalog::ads);
        s.on("*", "ads/v1/postevents", true, r -> J.o("status", "success"));
        s.on("*", "oauth/token", true, r -> J.o("access_token", "stub", "token_type", "bearer", "expires_in", 3600));
        s.on("*", "(?:search/v1|v1/search|[^/]+/[^/]+)/search", true, Catalog::search);
        s.on("GET", "v1/search", true, Catalog::oldSearch);
        s.on("GET", "(?:search/v1|[^/]+/[^/]+)/autosuggest", true, Catalog::autosuggest);
        s.on("GET", "v1/search/autosearch", true, Catalog::oldPredict);
        s.on("GET", "v1/search/trending", true, Catalog::oldTrending);
        s.on("*", "v2\\.0/[^/]+/[^/]+/items", true, Catalog::unbxdRecs);
        s.on("*", "recommend/{unit}", true, Catalog::rmAds);
        s.on("*", "audience/track", true, r -> J.o("status", "ok"));
        s.on("GET", "v2/1p\\.jpg", true, r -> new StubServer.Reply(200, PNG, "image/png"));
        s.on("GET", "maps/api/geocode/json", true, Catalog::geocode);
        s.on("GET", "maps/api/place/details/json", true, Catalog::placeDetails);
        s.on("GET", "maps/api/staticmap", true, r -> new StubServer.Reply(200, PNG, "image/png"));
        s.on("GET", "v1/home/termpage/{page}", true, r -> J.o("flag", 1, "Result", "", "title", r.group(1),
                "content", "<h2>" + r.group(1).replace('-', ' ') + "</h2><p>Served by the local stand-in server.</p>",
                "pagedata", J.o("content", "<h2>" + r.group(1).replace('-', ' ') + "</h2>")));
        s.on("GET", "(?:v1/home/visualpage|v5/visual/omnipage|vm)(?:/.*)?", Catalog::visualPage);
    }

    /** A 1x1 PNG for the static map. */
    static final String PNG = new String(java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="),
            java.nio.charset.StandardCharsets.ISO_8859_1);

    // ---- products ----

    static String name(JsonObject p) {
        return J.str(p, "brand") + " " + J.str(p, "name") + " " + J.str(p, "pack");
    }

    static double mrp(JsonObject p) {
        return J.num(p, "mrp", 0);
    }

    static double price(JsonObject p) {
        return J.num(p, "price", 0);
    }

    static int discountPct(JsonObject p) {
        return mrp(p) <= 0 ? 0 : (int) Math.round((mrp(p) - price(p)) * 100 / mrp(p));
    }

    static String offerText(JsonObject p) {
        JsonObject o = J.obj(p, "offer");
        if (o.has("label")) return J.str(o, "label");
        if (p.has("label")) return J.str(p, "label");
        return discountPct(p) > 0 ? discountPct(p) + "% OFF" : "";
    }

    /** offer_label: a JSON array text of {group_id, label}, one per customer group (7 guests; 0, 1, 2 as v1/users/group). */
    static String groupLabels(JsonObject p) {
        JsonArray a = new JsonArray();
        if (!offerText(p).isEmpty()) for (String g : new String[]{"7", "0", "1", "2"}) a.add(J.o("group_id", g, "label", offerText(p)));
        return a.toString();
    }

    /** The product as every list, the cart and orders send it (ProductModel keys). */
    static JsonObject product(State st, JsonObject p, String storeId, int qty, boolean withVariants) {
        String cat = J.str(p, "cat");
        List<String> path = st.categoryPath(cat);
        String l1 = path.isEmpty() ? "" : path.get(0), l2 = path.size() > 1 ? path.get(1) : "";
        int stock = st.stock(J.str(p, "id"), storeId);
        int max = Math.max(0, Math.min(J.integer(p, "maxqty", 10), stock));
        String img = J.str(st.settings, "image_base") + J.str(p, "sku").toLowerCase() + ".png";
        JsonObject o = J.o("product_id", J.str(p, "id"), "sku", J.str(p, "sku"), "Name", name(p), "p_brand", J.str(p, "brand"),
                "p_name", J.str(p, "name"), "p_pack", J.str(p, "pack"), "root_parent_id", l1, "root_parent_name", catName(st, l1),
                "cat_parent_id", l2, "cat_parent_name", catName(st, l2), "category3id", cat, "cat_name", catName(st, cat),
                "is_in_stock", stock > 0 ? "1" : "0", "webqty", String.valueOf(stock), "maxqty", String.valueOf(max),
                "Price", J.money(mrp(p)), "sale_price", J.money(price(p)), "discount_product", discountPct(p) > 0 ? discountPct(p) + "% OFF" : "",
                "Image", img, "images", J.a(J.o("url", img)), "currencycode", "INR", "promotion_level", offerText(p),
                "offer_label", groupLabels(p), "food", J.str(p, "food"), "veg", J.str(p, "veg"), "qty", qty, "no_discount", 0,
                "is_liked", false, "has_similarproduct", "1", "v_store", Integer.parseInt(storeId.matches("\\d+") ? storeId : "1"),
                "updated_at", st.time().format(State.TS), "price_description", "Inclusive of all taxes",
                "bestseller", hasTag(p, "top") ? "1" : "0", "trending", hasTag(p, "trending") ? "1" : "0", "supervalue", hasTag(p, "supervalue") ? "1" : "0");
        List<JsonObject> variants = new ArrayList<>();
        List<String> skus = new ArrayList<>();
        if (p.has("group"))
            for (JsonObject v : st.products.values())
                if (J.str(v, "group").equals(J.str(p, "group"))) {
                    skus.add(J.str(v, "sku"));
                    // the other packs: the app shows the product itself first
                    if (withVariants && v != p) variants.add(product(st, v, storeId, 0, false));
                }
        o.addProperty("is_multivariant", skus.size() > 1);
        o.add("multivariant_skus", J.of(skus.size() > 1 ? skus : new ArrayList<>()));
        o.add("multivariant_sku_details", J.of(skus.size() > 1 ? variants : new ArrayList<>()));
        return o;
    }

    static String catName(State st, String id) {
        JsonObject c = st.categories.get(id);
        return c == null ? "" : J.str(c, "name");
    }

    /** The cart quantity of each product for the caller (shown on list cards). */
    static Map<String, Integer> inCart(State st, Req r) {
        State.Cart c = st.currentCart(r.session);
        return c == null ? new LinkedHashMap<>() : c.items;
    }

    static List<JsonObject> productsJson(State st, Req r, List<JsonObject> list) {
        Map<String, Integer> cart = inCart(st, r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list) out.add(product(st, p, r.store(), cart.getOrDefault(J.str(p, "id"), 0), true));
        return out;
    }

    /** A ProductListModel: products with paging total and category. */
    static JsonObject listModel(List<JsonObject> products, int total, String catId, String catName) {
        return J.o("title", catName, "products", products, "total", total, "category_id", catId, "category_name", catName);
    }

    /** A ProductListResponse: title, subtitle and the list. */
    static JsonObject listResponse(String title, String subtitle, JsonObject model) {
        return J.o("flag", 1, "title", title, "sub_title", subtitle, "ProductList", model);
    }

    static boolean hasTag(JsonObject p, String tag) {
        if (tag.equals("hot")) return discountPct(p) >= 15;
        for (JsonElement t : J.arr(p, "tags")) if (t.getAsString().equals(tag)) return true;
        return false;
    }

    /** One page of a list: start (or page) is the 1-based page number the lists count up (start=2&limit=12). */
    static List<JsonObject> page(List<JsonObject> all, Req r) {
        int limit = Math.max(1, r.qi("limit", r.qi("rows", 10)));
        int start = (Math.max(1, r.qi("start", r.qi("page", 1))) - 1) * limit + 1;
        int from = Math.min(all.size(), start - 1), to = Math.min(all.size(), from + limit);
        return new ArrayList<>(all.subList(from, to));
    }

    static Object offerList(Req r, String[] offer) {
        State st = StubServer.state();
        // a category page asks {offer}/{category}; the offer zone asks v5/offers/hot/{category}?type={deal}, its deals the discount bands
        boolean hot = offer[1].equals("hot");
        String cat = r.path.startsWith(offer[0] + "/") ? r.path.substring(offer[0].length() + 1) : "";
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : st.products.values())
            if (hasTag(p, offer[1]) && st.stock(J.str(p, "id"), r.store()) > 0 && (cat.isEmpty() || st.categoryPath(J.str(p, "cat")).contains(cat))
                    && (!hot || r.q("type").isEmpty() || inBand(r.q("type"), discountPct(p)))) list.add(p);
        if (r.query.containsKey("is_facet") || r.query.containsKey("default_deal")) {
            JsonObject res = (JsonObject) viewAll(st, r, list, offer[2], "", "");
            // the offer zone's category tabs are level-one categories: a category page's offer tile opens it with its
            // own id (categoryID), and a tab asks v5/offers/hot/{that id}
            if (hot && res.has("filter")) {
                Map<String, Integer> l1 = new LinkedHashMap<>();
                for (JsonObject p : list) l1.merge(st.categoryPath(J.str(p, "cat")).get(0), 1, Integer::sum);
                JsonArray cats = new JsonArray();
                l1.forEach((id, count) -> {
                    JsonObject f = facet(catName(st, id), count, id, catName(st, id), "category");
                    JsonArray deals = new JsonArray();
                    for (String[] band : DISCOUNT_BANDS) {
                        long n = list.stream().filter(p -> st.categoryPath(J.str(p, "cat")).contains(id) && inBand(band[0], discountPct(p))).count();
                        if (n > 0) deals.add(J.o("id", band[0], "name", band[1], "count", n));
                    }
                    f.add("promotion", deals);
                    cats.add(f);
                });
                J.obj(res, "filter").add("cat_name", cats);
            }
            return res;
        }
        List<JsonObject> tab = inCats(st, r, list);
        List<JsonObject> page = page(tab, r);
        return listResponse(offer[2], offer[3], listModel(productsJson(st, r, page), tab.size(), "", offer[2]));
    }

    /** Products the user bought before, most bought first. */
    static Object smartBasket(Req r) {
        State st = StubServer.state();
        State.User u = Accounts.user(r);
        Map<String, Integer> bought = new LinkedHashMap<>();
        if (u != null)
            for (State.Order o : st.ordersOf(u))
                for (JsonElement l : o.lines) bought.merge(J.str(l.getAsJsonObject(), "product_id"), J.integer(l.getAsJsonObject(), "qty", 0), Integer::sum);
        List<JsonObject> list = new ArrayList<>();
        bought.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
            JsonObject p = st.products.get(e.getKey());
            if (p != null) list.add(p);
        });
        // the smart-basket screen's first load asks for facets (its category tabs), as the offer lists do
        if (r.query.containsKey("is_facet")) return viewAll(st, r, list, "Your Smart Basket", "", "Smart Basket");
        List<JsonObject> tab = inCats(st, r, list);
        return listResponse("Your Smart Basket", "Items you buy often", listModel(productsJson(st, r, page(tab, r)), tab.size(), "", "Smart Basket"));
    }

    /** A category tab's pages of an offer list (cat_id, as the facet answer served it): that category's products only. */
    static List<JsonObject> inCats(State st, Req r, List<JsonObject> list) {
        List<String> cats = split(r.q("cat_id"));
        if (cats.isEmpty()) return list;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list)
            if (cats.contains(J.str(p, "cat")) || cats.contains(st.parentOf.get(J.str(p, "cat")))) out.add(p);
        return out;
    }

    // ---- categories ----

    static JsonObject categoryJson(State st, JsonObject c) {
        JsonObject o = J.o("category_id", J.str(c, "category_id"), "name", J.str(c, "name"), "color", J.str(c, "color", "#FFFFFF"),
                "image_url", "https://media.shop.example/category/" + J.str(c, "category_id") + ".png", "is_hotdeal", J.bool(c, "is_hotdeal"),
                "is_active", 1, "span_size", 1, "home_widget", J.bool(c, "home_widget"), "hide_on_pages", new JsonArray(), "offer_text", bestOffer(st, J.str(c, "category_id")), "promotion", "");
        // a category with a home widget: its theme, and its banner (a picture at this server, under cat_base_url) opening its page
        if (c.has("theme")) o.addProperty("theme", J.str(c, "theme"));
        if (c.has("banner")) {
            o.addProperty("banner_url", J.str(c, "banner"));
            o.addProperty("banner_link_url", "category?cat_id=" + J.str(c, "category_id"));
        }
        JsonArray ch = new JsonArray();
        for (JsonElement e : J.arr(c, "children")) ch.add(categoryJson(st, e.getAsJsonObject()));
        o.add("children", ch);
        return o;
    }

    /** A category's best discount, as its tile words it ("Up to 20% OFF"), or "" when none of its products has one. */
    static String bestOffer(State st, String catId) {
        int best = inCategory(st, catId).stream().mapToInt(Catalog::discountPct).max().orElse(0);
        return best > 0 ? "Up to " + best + "% OFF" : "";
    }

    /** The hot offers' discount bands in a category, as the category page's offer tiles (each opens the hot offers page at its band). */
    static JsonArray dealTypes(State st, String catId, String store) {
        JsonArray deals = new JsonArray();
        for (String[] band : hotBands(st, inCategory(st, catId), store))
            deals.add(J.o("id", band[0], "deal_type", band[1] + " off", "img", "https://media.shop.example/deals/" + band[0] + ".png"));
        return deals;
    }

    /** The Offer Zone's discount bands that hold hot deals in stock at the store among the given products. */
    static List<String[]> hotBands(State st, java.util.Collection<JsonObject> products, String store) {
        List<String[]> bands = new ArrayList<>();
        for (String[] band : DISCOUNT_BANDS)
            if (products.stream().anyMatch(p -> hasTag(p, "hot") && inBand(band[0], discountPct(p)) && st.stock(J.str(p, "id"), store) > 0)) bands.add(band);
        return bands;
    }

    static Object categories(Req r) {
        State st = StubServer.state();
        JsonArray list = new JsonArray();
        for (JsonElement e : J.arr(st.data, "categories")) list.add(categoryJson(st, e.getAsJsonObject()));
        return J.o("flag", 1, "category", list, "cat_image_url", "https://media.shop.example/category/", "cat_base_url",
                Media.url(r, ""), "sub_cat_base_url", "https://media.shop.example/subcategory/", "title", "Shop by Category");
    }

    /** The old product list page: the level-1 tree of a level-2 category and its products per level 3. */
    static Object categoryTree(Req r) {
        State st = StubServer.state();
        String id = r.q("cat_id");
        if (!st.categories.containsKey(id)) return categories(r);
        List<String> path = st.categoryPath(id);
        JsonArray lists = new JsonArray();
        int count = 0;
        for (JsonElement ch : J.arr(st.categories.get(id), "children")) {
            String l3 = J.str(ch.getAsJsonObject(), "category_id");
            List<JsonObject> ps = productsJson(st, r, inCategory(st, l3));
            count += ps.size();
            lists.add(J.o("category_id", l3, "category_name", catName(st, l3), "product", ps));
        }
        return J.o("flag", count > 0 ? 1 : 0, "catTreefilter", categoryJson(st, st.categories.get(path.get(0))), "ProductList", lists);
    }

    /** A deal cluster: the products of an offer (ids as in the offer lists, e.g. "bogo"). */
    static Object dealCluster(Req r) {
        State st = StubServer.state();
        for (String[] o : OFFERS)
            if (o[1].equals(r.group(1))) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject p : st.products.values()) if (hasTag(p, o[1]) && st.stock(J.str(p, "id"), r.store()) > 0) list.add(p);
                return J.o("flag", 1, "product", J.o("dealtitle", o[2], "items", productsJson(st, r, list)));
            }
        return J.o("flag", 0, "Result", "Deal not found", "product", J.o("dealtitle", "", "items", new JsonArray()));
    }

    /** The categories that have stock in a store, with their level. */
    static Object categoryMappings(Req r) {
        State st = StubServer.state();
        JsonArray list = new JsonArray();
        for (String id : st.categories.keySet()) {
            boolean stocked = inCategory(st, id).stream().anyMatch(p -> st.stock(J.str(p, "id"), r.group(1)) > 0);
            if (stocked) list.add(J.o("category_id", id, "name", catName(st, id), "level", st.categoryPath(id).size(),
                    "parent_id", st.parentOf.getOrDefault(id, "")));
        }
        return J.o("flag", st.store(r.group(1)) == null ? 0 : 1, "store_id", r.group(1), "category_mappings", list);
    }

    static List<JsonObject> inCategory(State st, String catId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : st.products.values()) if (st.categoryPath(J.str(p, "cat")).contains(catId)) list.add(p);
        return list;
    }

    static Object categoryBanner(Req r) {
        State st = StubServer.state();
        String id = r.group(1);
        if (!st.categories.containsKey(id)) return J.o("flag", 0, "Result", "Category not found");
        LinkedHashMap<String, JsonObject> brands = new LinkedHashMap<>();
        for (JsonObject p : inCategory(st, id))
            brands.putIfAbsent(J.str(p, "brand"), J.o("name", J.str(p, "brand"), "linkurl", "search?q=" + J.str(p, "brand"),
                    "imageurl", "https://media.shop.example/brands/" + J.str(p, "brand").toLowerCase().replace(' ', '-') + ".png"));
        return J.o("flag", 1, "Result", "", "deal_type", dealTypes(st, id, r.store()), "brand", J.o("title", "Top brands in " + catName(st, id),
                "brand", new ArrayList<>(brands.values())), "getSubCategoryBannerTop", banners(st), "urlImg", "https://media.shop.example/banners/");
    }

    /** Sub-category and view-all lists with filters (brand, discount, price_range, sort, cat_id) and facets. */
    static Object categoryProducts(Req r) {
        State st = StubServer.state();
        String id = r.group(1);
        if (!st.categories.containsKey(id))
            return J.o("flag", 0, "message", "Category not found", "title", "", "ProductList", listModel(new ArrayList<>(), 0, id, ""));
        return viewAll(st, r, inCategory(st, id), catName(st, id), id, catName(st, id));
    }

    static Object viewAll(State st, Req r, List<JsonObject> base, String title, String catId, String catName) {
        List<String> brands = split(r.q("brand")), cats = split(r.q("cat_id")), disc = split(r.q("discount"));
        double[] range = range(r.q("price_range"));
        // an offer list's first request (is_facet=1, no cat_id) is served for its first facet's category, named in the
        // list, as the app names its first tab with it and asks that category's later pages
        if (catId.isEmpty() && cats.isEmpty() && r.q("is_facet").equals("1") && !base.isEmpty()) {
            catId = J.str(base.get(0), "cat");
            catName = catName(st, catId);
            cats.add(catId);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : base) {
            if (!brands.isEmpty() && !brands.contains(J.str(p, "brand"))) continue;
            if (!cats.isEmpty() && !cats.contains(J.str(p, "cat")) && !cats.contains(st.parentOf.get(J.str(p, "cat")))) continue;
            if (!disc.isEmpty() && disc.stream().noneMatch(d -> inBand(d, discountPct(p)))) continue;
            if (range != null && (price(p) < range[0] || price(p) > range[1])) continue;
            list.add(p);
        }
        String sort = r.q("sort");
        if (sort.equals("2")) list.sort(Comparator.comparingDouble(Catalog::price));
        if (sort.equals("3")) list.sort(Comparator.comparingDouble(Catalog::price).reversed());
        if (sort.equals("4")) list.sort(Comparator.comparingInt(Catalog::discountPct).reversed());
        JsonObject res = J.o("flag", 1, "message", list.isEmpty() ? "No products match your filters" : "", "title", title,
                "ProductList", listModel(productsJson(st, r, page(list, r)), list.size(), catId, catName));
        if (r.q("is_facet").equals("1") || !r.query.containsKey("cat_id")) {
            JsonObject f = facets(st, base);
            // a level-2 list's level-3 tabs start with "All" (the level-2 category itself), which its screen selects
            // for the list's category and takes its names from
            if (st.categoryPath(catId).size() == 2) {
                JsonArray tabs = J.a(facet("All", base.size(), catId, "All", "category"));
                tabs.addAll(J.arr(f, "cat_name"));
                f.add("cat_name", tabs);
            }
            res.add("filter", f);
        }
        return res;
    }

    static final String[][] DISCOUNT_BANDS = {{"d1", "Up to 10%", "0", "10"}, {"d2", "10% - 20%", "10", "20"}, {"d3", "More than 20%", "20", "100"}};

    static boolean inBand(String id, int pct) {
        for (String[] b : DISCOUNT_BANDS)
            if (b[0].equals(id)) return pct > Integer.parseInt(b[2]) - (b[0].equals("d1") ? 1 : 0) && pct <= Integer.parseInt(b[3]);
        return false;
    }

    static List<String> split(String s) {
        List<String> l = new ArrayList<>();
        for (String x : s.split("[|,~]")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    static double[] range(String s) {
        String[] p = s.split("[-|,]");
        if (p.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static JsonObject facet(String name, int count, String id, String label, String type) {
        return J.o("name", name, "count", count, "id", id, "label", label, "type", type, "min", "", "max", "", "color", "");
    }

    static JsonObject facets(State st, List<JsonObject> base) {
        Map<String, Integer> brands = new LinkedHashMap<>(), cats = new LinkedHashMap<>();
        double min = Double.MAX_VALUE, max = 0;
        for (JsonObject p : base) {
            brands.merge(J.str(p, "brand"), 1, Integer::sum);
            cats.merge(J.str(p, "cat"), 1, Integer::sum);
            min = Math.min(min, price(p));
            max = Math.max(max, price(p));
        }
        List<JsonObject> b = new ArrayList<>(), c = new ArrayList<>(), d = new ArrayList<>();
        brands.forEach((k, v) -> b.add(facet(k, v, k, k, "brand")));
        cats.forEach((k, v) -> c.add(facet(catName(st, k), v, k, catName(st, k), "category")));
        for (String[] band : DISCOUNT_BANDS) {
            int n = (int) base.stream().filter(p -> inBand(band[0], discountPct(p))).count();
            if (n > 0) d.add(facet(band[1], n, band[0], band[1], "discount"));
        }
        JsonObject pr = facet("Price", base.size(), "price", "Price", "range");
        pr.addProperty("min", String.valueOf((int) (base.isEmpty() ? 0 : Math.floor(min))));
        pr.addProperty("max", String.valueOf((int) Math.ceil(max)));
        return J.o("brand_name", b, "cat_name", c, "discount", d, "price_range", J.a(pr),
                "sort", J.a(facet("Popularity", 0, "1", "Popularity", "sort"), facet("Price - Low to High", 0, "2", "Price - Low to High", "sort"),
                        facet("Price - High to Low", 0, "3", "Price - High to Low", "sort"), facet("Discount", 0, "4", "Discount", "sort")),
                "others", new JsonArray());
    }

    // ---- product detail and related ----

    static JsonObject find(State st, String idOrName) {
        String key = Req.decode(idOrName).trim();
        JsonObject p = st.products.get(key);
        if (p != null) return p;
        for (JsonObject x : st.products.values())
            if (J.str(x, "sku").equalsIgnoreCase(key) || name(x).equalsIgnoreCase(key) || slug(name(x)).equals(slug(key))) return x;
        return null;
    }

    static String slug(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    /** A bare product; an unknown one comes back with an empty sku, which the app shows as "No Product Description". */
    static Object detail(Req r, String key) {
        State st = StubServer.state();
        JsonObject p = find(st, key);
        if (p == null) return J.o("flag", 0, "sku", "", "Name", "", "multivariant_sku_details", new JsonArray(), "images", new JsonArray());
        JsonObject o = product(st, p, r.store(), inCart(st, r).getOrDefault(J.str(p, "id"), 0), true);
        o.add("product_info", J.a(J.o("tab", "Description", "data", name(p) + ". " + offerText(p)),
                J.o("tab", "Country of origin", "data", "India")));
        return o;
    }

    /** Products of the same sub-category (then category), the product itself left out. */
    static Object similar(Req r) {
        State st = StubServer.state();
        String key = r.match.groupCount() > 0 && r.group(1) != null ? r.group(1) : r.q("product_id");
        if (key.isEmpty()) key = r.q("sku");
        JsonObject p = find(st, key);
        List<JsonObject> list = new ArrayList<>();
        if (p != null) {
            String l2 = st.parentOf.get(J.str(p, "cat"));
            for (JsonObject x : inCategory(st, l2 == null ? J.str(p, "cat") : l2)) if (x != p) list.add(x);
        } else if (key.isEmpty()) {
            // no product named (the cart's "You May Also Like"): the shelves of the cart's products, else the top sellers, in stock and not in the cart
            Map<String, Integer> cart = inCart(st, r);
            for (String id : cart.keySet()) {
                String cat = J.str(st.products.get(id), "cat"), l2 = st.parentOf.get(cat);
                for (JsonObject x : inCategory(st, l2 == null ? cat : l2))
                    if (!cart.containsKey(J.str(x, "id")) && !list.contains(x) && st.stock(J.str(x, "id"), r.store()) > 0) list.add(x);
            }
            if (list.isEmpty())
                for (JsonObject x : st.products.values())
                    if (hasTag(x, "top") && !cart.containsKey(J.str(x, "id")) && st.stock(J.str(x, "id"), r.store()) > 0) list.add(x);
        }
        return listResponse("Similar products", "", listModel(productsJson(st, r, list), list.size(), p == null ? "" : J.str(p, "cat"), ""));
    }

    static Object visualProducts(Req r) {
        State st = StubServer.state();
        List<JsonObject> list = new ArrayList<>();
        for (String sku : split(r.q("uids"))) {
            JsonObject p = find(st, sku);
            if (p != null) list.add(p);
        }
        return listResponse("", "", listModel(productsJson(st, r, page(list, r)), list.size(), "", ""));
    }

    /** Sponsored products: the two best discounts in stock, as SKUs. */
    static Object ads(Req r) {
        State st = StubServer.state();
        List<JsonObject> list = new ArrayList<>(st.products.values());
        // a category page's ads come from that category (its names or ids, as the page sends them)
        for (JsonElement c : J.arr(r.json, "categories"))
            list.removeIf(p -> st.categoryPath(J.str(p, "cat")).stream().noneMatch(id -> id.equals(c.getAsString()) || catName(st, id).equals(c.getAsString())));
        list.sort(Comparator.comparingInt(Catalog::discountPct).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject p : list.subList(0, Math.min(2, list.size())))
            out.add(J.o("sku", J.str(p, "sku"), "client_id", "stub", "uclid", "ad-" + J.str(p, "sku"), "elements", new JsonObject()));
        return J.o("status", 1, "products", out);
    }

    /** Three recommendation widgets: top sellers, trending, new (products carry their sku for the detail lookup). */
    static Object unbxdRecs(Req r) {
        State st = StubServer.state();
        JsonObject res = J.o("error", null);
        String[][] widgets = {{"widget1", "top", "Top sellers"}, {"widget2", "trending", "Trending now"}, {"widget3", "new", "New arrivals"}};
        for (String[] w : widgets) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : st.products.values()) if (hasTag(p, w[1])) list.add(product(st, p, r.store(), 0, false));
            res.add(w[0], J.o("count", list.size(), "widgetTitle", w[2], "recommendations", list));
        }
        return res;
    }

    /** Sponsored banners: the best discount in stock as an ad item (a JSON array). */
    static Object rmAds(Req r) {
        State st = StubServer.state();
        JsonArray out = new JsonArray();
        st.products.values().stream().filter(p -> st.stock(J.str(p, "id"), r.store()) > 0).max(Comparator.comparingInt(Catalog::discountPct))
                .ifPresent(p -> out.add(J.o("title", name(p), "redirect_url", "welririx://product/" + J.str(p, "id"), "product_id", J.str(p, "id"),
                        "adunit_id", r.group(1), "url", new JsonArray(), "categories", J.a(catName(st, J.str(p, "cat"))), "price", price(p),
                        "creative", J.str(st.settings, "image_base") + J.str(p, "sku").toLowerCase() + "-ad.png")));
        return out;
    }

    // ---- home ----

    static JsonArray banners(State st) {
        JsonArray a = new JsonArray();
        for (JsonElement b : J.arr(st.data, "banners")) a.add(b.getAsJsonObject().deepCopy());
        return a;
    }

    /** A banner's picture: its file in the media folder (data file's banner_pictures) at this server, else its own link. */
    static String bannerPicture(Req r, JsonObject b) {
        String file = J.str(J.obj(StubServer.state().data, "banner_pictures"), J.str(b, "id"));
        return file.isEmpty() ? J.str(b, "imageurl") : Media.url(r, file);
    }

    static JsonObject signInBanner() {
        return J.o("header", "Sign in for a faster checkout", "body", "Save addresses, track orders and use your wallet", "buttonText", "Sign in");
    }

    /** The app config, its store list made from the stores. */
    static Object config(Req r) {
        State st = StubServer.state();
        JsonObject c = J.obj(st.data, "config").deepCopy();
        c.add("store_list", storeList(st));
        // the festive splash's files, named in the data file, as links at this server
        JsonObject splash = J.obj(J.obj(c, "app_intro"), "splash_android");
        for (String f : new String[]{"bg_image", "splash_logo", "video_res"})
            if (!J.str(splash, f).isEmpty()) splash.addProperty(f, Media.url(r, J.str(splash, f)));
        return c;
    }

    static Object remoteConfig(Req r) {
        JsonObject entries = new JsonObject();
        for (Map.Entry<String, JsonElement> e : J.obj(StubServer.state().data, "remote_config").entrySet())
            entries.addProperty(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        return J.o("entries", entries, "state", "UPDATE");
    }

    /** The fresh-category tiles: the level-one categories marked fresh. */
    static JsonObject freshCategory(State st) {
        JsonArray tiles = new JsonArray();
        for (JsonElement e : J.arr(st.data, "categories")) {
            JsonObject c = e.getAsJsonObject();
            if (J.bool(c, "fresh"))
                tiles.add(J.o("category_id", J.str(c, "category_id"), "name", J.str(c, "name"), "color", J.str(c, "color"),
                        "category_color", J.str(c, "color"), "image_key", J.str(c, "category_id") + ".png", "is_nonveg", 0));
        }
        return J.o("title", "Fresh every day", "cat_image_url", "https://media.shop.example/category/", "categories", tiles);
    }

    /** The home layout: the widgets the user can be shown, in order. */
    static Object home(Req r) {
        State st = StubServer.state();
        State.User u = Accounts.user(r);
        boolean recs = J.bool(J.obj(st.data, "config"), "unbx_personalisation_recommendation");
        List<String> dyn = new ArrayList<>();
        dyn.add("FRESH_CATEGORY");
        dyn.add("NATIVE_BANNER");
        dyn.add("NEXT_TIME_SLOT");
        if (u == null) dyn.add("SIGN_IN_BANNER");
        dyn.add("CATEGORY_GRID");
        dyn.add("HOME_STREAM_DATA");
        // the sponsored row, where the feature switch turns the ad network on
        if (J.bool(J.obj(st.data, "config"), "android_online_sales")) dyn.add("SPONSORED_ADS");
        // the store landing (scan button, store widget, the drawer's store page), where its switch turns it on
        if (J.bool(J.obj(st.data, "config"), "android_store_landing")) dyn.add("SB_SLP_CONNECT");
        State.Cart c = st.currentCart(r.session);
        if (c != null && !c.items.isEmpty()) dyn.add("RESUME_CART");
        if (u != null && !st.ordersOf(u).isEmpty()) dyn.add("LAST_ORDER");
        // the club card banner, shown by the app while the wallet answer says the user's card is not linked
        if (u != null) dyn.add("CLUB_CARD_CONNECT");
        dyn.add("FRESH_TOP_SELLER");
        dyn.add("OFFERS");
        // the recommendation rows, where the recommendations switch is on: the app asks for the first two for a
        // signed-in user and the third for guests (from the config kept at its last start)
        if (recs) dyn.add(u == null ? "RESC_WIDGET3" : "RESC_WIDGET1");
        dyn.add("BEST_PRICE");
        // the top sellers, where the recommendations switch is on: the app then asks for them (for guests, and for a
        // signed-in user whose first recommendation row comes back empty), from the config kept at its last start
        if (recs) dyn.add("TOP_SELLER");
        if (recs && u != null) dyn.add("RESC_WIDGET2");
        dyn.add("TRENDING");
        dyn.add("CELEBRATION_BANNER");
        dyn.add("SAVE_MAX");
        dyn.add("BRAND_STORE");
        dyn.add("BUY_AND_GET_FREE");
        dyn.add("BUY_MORE_SAVE_MORE");
        dyn.add("HOME_INTENT");
        dyn.add("WHATS_NEW");
        // a row for each category that has a home widget (its children, theme and banner)
        for (JsonElement e : J.arr(st.data, "categories"))
            if (J.bool(e.getAsJsonObject(), "home_widget")) dyn.add("CATEGORY_WIDGET_" + J.str(e.getAsJsonObject(), "category_id"));
        if (u != null && !st.ordersOf(u).isEmpty()) dyn.add("SMART_BASKET");
        dyn.add(u == null ? "SMART_BASKET_SIGNIN" : "REFER_N_EARN");
        // the full category grid, where the category carousel's "Expand" scrolls to
        dyn.add("CATEGORY_GRID2");
        dyn.add("BRAND_REINFORCE");
        dyn.add("TESTIMONIAL");
        // CleverTap's banner rows: each shows once a display unit fills it (CleverTap's campaign server is not here)
        dyn.addAll(List.of("FLAG_SHIP_BANNER", "CT_FEATURED_CATEGORY", "CT_OWN_BANNER", "CT_TOP_BANNER", "CT_GRID_BANNER", "CT_MEDIUM_BANNER",
                "CT_NARROW_BANNER", "CT_TALL_BANNER", "CT_GRID_BANNER2", "CT_MEDIUM_BANNER2", "CT_NARROW_BANNER2", "CT_TALL_BANNER2", "CT_BOTTOM_BANNER"));
        JsonObject rows = J.obj(st.data, "home_rows");
        return J.o("flag", 1, "home_dynamic", dyn, "banner", banners(st), "fresh_category", freshCategory(st), "signInBanner", signInBanner(),
                "walletBalance", J.money(Accounts.balance(st, u)).toString(), "urlImg", "https://media.shop.example/banners/",
                "toast_msg", "", "reinforce", Media.url(r, J.str(rows, "reinforce")), "streaming_data", streamingData(r, st),
                "new_deal_type", dealTypes(r, st), "specialdeal", specialDeals(r, st), "brandStore", brandStore(r, st), "homeIntent", homeIntent(r, st),
                "smartBasketImage", J.obj(rows, "smart_basket"), "testimonial", J.obj(rows, "testimonial"));
    }

    /** The n-th of the home rows' plain tile pictures, at this server (neighbouring tiles differ in colour). */
    static String tile(Req r, State st, int n) {
        JsonArray tiles = J.arr(J.obj(st.data, "home_rows"), "tiles");
        return Media.url(r, tiles.get(n % tiles.size()).getAsString());
    }

    /** The offer tiles: the Offer Zone's discount bands that have hot deals in the store (the zone opens on the tapped band). */
    static JsonArray dealTypes(Req r, State st) {
        JsonArray a = new JsonArray();
        for (String[] band : hotBands(st, st.products.values(), r.store()))
            a.add(J.o("id", band[0], "deal_type", band[1], "img", tile(r, st, a.size())));
        return a;
    }

    /** The celebration banners: two half-width banners, the special offers and the buy-one-get-one list. */
    static JsonArray specialDeals(Req r, State st) {
        JsonArray halves = J.arr(J.obj(st.data, "home_rows"), "halves");
        String[][] deals = {{"special", OFFERS[7][2], "specialdeal?id=special"}, {"bogo", OFFERS[4][2], "viewallapi?type=bogo"}};
        JsonArray a = new JsonArray();
        for (int i = 0; i < deals.length; i++)
            a.add(J.o("id", deals[i][0], "name", deals[i][1], "imageurl", Media.url(r, halves.get(i % halves.size()).getAsString()),
                    "linkurl", deals[i][2], "image_width", 0.5));
        return a;
    }

    /** The brand store: each brand of the catalogue, opening a search for it. */
    static JsonObject brandStore(Req r, State st) {
        List<String> brands = new ArrayList<>();
        for (JsonObject p : st.products.values()) if (!brands.contains(J.str(p, "brand"))) brands.add(J.str(p, "brand"));
        JsonArray a = new JsonArray();
        for (String b : brands)
            a.add(J.o("name", b, "linkurl", "search?q=" + java.net.URLEncoder.encode(b, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20"),
                    "imageurl", tile(r, st, a.size())));
        return J.o("title", J.str(J.obj(st.data, "home_rows"), "brand_title"), "brand", a);
    }

    /** The shopping intents: the level-two categories, each opening its product list. */
    static JsonObject homeIntent(Req r, State st) {
        JsonArray a = new JsonArray();
        for (JsonElement l1 : J.arr(st.data, "categories"))
            for (JsonElement l2 : J.arr(l1.getAsJsonObject(), "children"))
                a.add(J.o("name", J.str(l2.getAsJsonObject(), "name"), "linkurl", "categorypl?cat_id=" + J.str(l1.getAsJsonObject(), "category_id")
                        + "&cat_id2=" + J.str(l2.getAsJsonObject(), "category_id"), "imageurl", tile(r, st, a.size())));
        return J.o("title", J.str(J.obj(st.data, "home_rows"), "intent_title"), "intent", a);
    }

    /** Home's video rail: its title and videos, each with its tab title, thumbnail and video at this server. */
    static JsonObject streamingData(Req r, State st) {
        JsonObject v = J.obj(st.data, "home_videos");
        JsonArray videos = new JsonArray();
        for (JsonElement e : J.arr(v, "videos")) {
            JsonObject o = e.getAsJsonObject();
            videos.add(J.o("title", J.str(o, "title"), "imagelink", Media.url(r, J.str(o, "image")), "videolink", Media.url(r, J.str(o, "video"))));
        }
        return J.o("title", J.str(v, "title"), "videos", videos);
    }

    /** The stores grouped by city. */
    static JsonArray storeList(State st) {
        Map<String, JsonArray> byCity = new LinkedHashMap<>();
        for (JsonElement e : J.arr(st.data, "stores")) {
            JsonObject s = e.getAsJsonObject();
            byCity.computeIfAbsent(J.str(s, "store_city"), k -> new JsonArray()).add(J.o("store_id", J.str(s, "store_id"),
                    "store_name", J.str(s, "store_name"), "store_locator", storeLocator(s)));
        }
        JsonArray a = new JsonArray();
        byCity.forEach((city, stores) -> a.add(J.o("city", city, "image", "", "stores", stores)));
        return a;
    }

    /** A store's locator as the app opens it ("welririx://" + locator): the link form "web/<address>", a map of the store's place. */
    static String storeLocator(JsonObject s) {
        return "web/https://www.google.com/maps/place/" + J.str(s, "latitude") + "," + J.str(s, "longitude");
    }

    static Object visualPage(Req r) {
        State st = StubServer.state();
        List<String> skus = new ArrayList<>();
        for (JsonObject p : st.products.values()) if (hasTag(p, "discounted")) skus.add(J.str(p, "sku"));
        JsonObject videos = J.obj(st.data, "videos");
        JsonObject page = J.obj(st.data, "visual_page"), list = J.obj(page, "product_list"), insta = J.obj(page, "insta_video");
        List<String> listed = new ArrayList<>();
        for (JsonObject p : st.products.values()) if (hasTag(p, J.str(list, "tag"))) listed.add(J.str(p, "sku"));
        JsonObject youtube = J.obj(page, "youtube_video").deepCopy();
        youtube.addProperty("type", "youtube_video");
        JsonArray items = J.a(J.o("type", "banner", "span_count", 1, "items", banners(st)), J.o("type", "gap", "pixel", J.integer(page, "gap_pixel", 0)),
                J.o("type", "ProductWidget", "title", "Deals of the day", "sku", String.join(",", skus)),
                J.o("type", "ProductList", "title", J.str(list, "title"), "sku", String.join(",", listed)), youtube,
                J.o("type", "youtube_carousel", "title", J.str(videos, "title"), "youTubeVideoItems", J.arr(videos, "items")),
                J.o("type", "insta_video", "title", J.str(insta, "title"), "videoUrl", Media.url(r, J.str(insta, "video")),
                        "thumbnail", Media.url(r, J.str(insta, "thumbnail")), "width", J.integer(insta, "width", 1), "height", J.integer(insta, "height", 1)),
                J.o("type", "html", "html", J.str(page, "html")));
        return J.o("flag", 1, "status", 1, "title", "Offers", "share_content", J.str(page, "share_content"), "items", items, "content", J.o("items", items));
    }

    // ---- search ----

    static String haystack(State st, JsonObject p) {
        StringBuilder b = new StringBuilder(name(p));
        for (String c : st.categoryPath(J.str(p, "cat"))) b.append(' ').append(catName(st, c));
        return b.toString().toLowerCase(Locale.ROOT);
    }

    static boolean matches(State st, JsonObject p, String q) {
        String h = haystack(st, p);
        for (String t : q.toLowerCase(Locale.ROOT).split("\\s+"))
            if (!t.isEmpty() && !t.equals("*") && !h.contains(t) && !(t.endsWith("s") && h.contains(t.substring(0, t.length() - 1)))) return false;
        return true;
    }

    /** Filters from filter[field]=v, filter=field:"v" (OR-joined) or field:v, and a bare field_uFilter:"v" parameter. */
    static Map<String, List<String>> filters(Req r) {
        Map<String, List<String>> f = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : r.query.entrySet()) {
            if (e.getKey().startsWith("filter[")) {
                String field = e.getKey().substring(7, e.getKey().length() - 1);
                for (String v : e.getValue()) f.computeIfAbsent(field, k -> new ArrayList<>()).add(v.replace("\"", ""));
            } else if (e.getKey().equals("filter")) {
                for (String v : e.getValue())
                    for (String part : v.split("\\s+OR\\s+")) {
                        int i = part.indexOf(':');
                        if (i > 0) f.computeIfAbsent(part.substring(0, i).trim(), k -> new ArrayList<>()).add(part.substring(i + 1).replace("\"", "").trim());
                    }
            } else if (e.getKey().contains("_uFilter:")) {
                int i = e.getKey().indexOf(':');
                f.computeIfAbsent(e.getKey().substring(0, i), k -> new ArrayList<>()).add(e.getKey().substring(i + 1).replace("\"", "").trim());
            }
        }
        return f;
    }

    static String field(State st, JsonObject p, String field) {
        List<String> path = st.categoryPath(J.str(p, "cat"));
        switch (field) {
            case "brand_uFilter":
                return J.str(p, "brand");
            case "catlevel1Name_uFilter":
                return path.isEmpty() ? "" : catName(st, path.get(0));
            case "catlevel2Name_uFilter":
                return path.size() < 2 ? "" : catName(st, path.get(1));
            case "catlevel3Name_uFilter":
                return path.size() < 3 ? "" : catName(st, path.get(2));
            default:
                return null;
        }
    }

    static Object search(Req r) {
        State st = StubServer.state();
        String q = r.q("q").trim();
        Map<String, List<String>> f = filters(r);
        String store = f.containsKey("v_store") ? f.get("v_store").get(0) : r.store();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : st.products.values()) {
            if (!matches(st, p, q)) continue;
            boolean ok = true;
            for (Map.Entry<String, List<String>> e : f.entrySet()) {
                String v = field(st, p, e.getKey());
                if (v != null && !e.getValue().contains(v)) ok = false;
            }
            if (ok) hits.add(p);
        }
        if (!q.isEmpty() && !q.equals("*")) st.searchCounts.merge(q.toLowerCase(Locale.ROOT), 1, Integer::sum);
        int rows = Math.max(1, r.qi("rows", 10));
        int start = r.query.containsKey("start") ? r.qi("start", 0) : (Math.max(1, r.qi("page", 1)) - 1) * rows;
        List<JsonObject> docs = new ArrayList<>();
        Map<String, Integer> cart = inCart(st, r);
        for (JsonObject p : hits.subList(Math.min(start, hits.size()), Math.min(start + rows, hits.size()))) {
            JsonObject v = product(st, p, store, cart.getOrDefault(J.str(p, "id"), 0), true);
            docs.add(J.o("uniqueId", J.str(p, "sku"), "sku", J.str(p, "sku"), "title", name(p), "variants", J.a(v)));
        }
        JsonObject res = J.o("searchMetaData", J.o("status", 0, "queryParams", J.o("q", q)),
                "response", J.o("numberOfProducts", hits.size(), "start", start, "products", docs));
        // the results page makes its category tabs from the level-3 facet, and a tab asks its products with that filter
        Map<String, Integer> brands = new LinkedHashMap<>(), cats = new LinkedHashMap<>(), subCats = new LinkedHashMap<>();
        for (JsonObject p : hits) {
            brands.merge(field(st, p, "brand_uFilter"), 1, Integer::sum);
            cats.merge(field(st, p, "catlevel2Name_uFilter"), 1, Integer::sum);
            subCats.merge(field(st, p, "catlevel3Name_uFilter"), 1, Integer::sum);
        }
        res.add("facets", J.o("text", J.o("list", J.a(textFacet("brand_uFilter", "Brand", 1, brands), textFacet("catlevel2Name_uFilter", "Category", 2, cats),
                textFacet("catlevel3Name_uFilter", "Sub Category", 3, subCats)))));
        // the banner that leads to the top result's category, with its link as the app's own deep link
        for (JsonElement b : hits.isEmpty() || q.isEmpty() || q.equals("*") ? new JsonArray() : banners(st)) {
            String link = J.str(b.getAsJsonObject(), "linkurl"), cat = link.startsWith("category?cat_id=") ? link.substring(16) : "";
            if (!cat.isEmpty() && st.categoryPath(J.str(hits.get(0), "cat")).contains(cat)) {
                res.add("banner", J.o("banners", J.a(J.o("imageUrl", bannerPicture(r, b.getAsJsonObject()), "landingUrl", "welririx://" + link))));
                break;
            }
        }
        if (hits.isEmpty()) {
            String dym = didYouMean(st, q);
            if (dym != null) res.add("didYouMean", J.a(J.o("suggestion", dym, "frequency", 1)));
        }
        return new StubServer.Reply(200, res).header("unx-request-id", "stub-" + st.nextId());
    }

    static JsonObject textFacet(String name, String display, int pos, Map<String, Integer> counts) {
        JsonArray values = new JsonArray();
        counts.forEach((k, v) -> {
            values.add(k);
            values.add(v);
        });
        return J.o("facetName", name, "filterField", name, "displayName", name.equals("brand_uFilter") ? "Brand" : display, "position", pos, "values", values);
    }

    /** The closest catalog word within two edits of a one-word query. */
    static String didYouMean(State st, String q) {
        String best = null;
        int bestD = 3;
        for (JsonObject p : st.products.values())
            for (String w : haystack(st, p).split("[^a-z]+")) {
                int d = edits(q.toLowerCase(Locale.ROOT), w);
                if (w.length() > 2 && d < bestD) {
                    bestD = d;
                    best = w;
                }
            }
        return best;
    }

    static int edits(String a, String b) {
        int[][] d = new int[a.length() + 1][b.length() + 1];
        for (int i = 0; i <= a.length(); i++) d[i][0] = i;
        for (int j = 0; j <= b.length(); j++) d[0][j] = j;
        for (int i = 1; i <= a.length(); i++)
            for (int j = 1; j <= b.length(); j++)
                d[i][j] = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1), d[i - 1][j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
        return d[a.length()][b.length()];
    }

    static List<Map.Entry<String, Integer>> trendingCounts(State st) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement t : J.arr(st.data, "trending_searches")) counts.put(t.getAsString(), 0);
        st.searchCounts.forEach((k, v) -> counts.merge(k, v, Integer::sum));
        List<Map.Entry<String, Integer>> list = new ArrayList<>(counts.entrySet());
        list.sort((a, b) -> b.getValue() - a.getValue());
        return list.subList(0, Math.min(8, list.size()));
    }

    static JsonObject trending(State st) {
        JsonArray docs = new JsonArray();
        for (Map.Entry<String, Integer> e : trendingCounts(st)) docs.add(J.o("doctype", "TRENDING_QUERIES", "autosuggest", e.getKey()));
        return J.o("response", J.o("numberOfProducts", docs.size(), "products", docs));
    }

    // ---- the older search screen (SearchActivity): v1/search, v1/search/trending, v1/search/autosearch ----

    /** The matches grouped by their level-3 category. */
    static Object oldSearch(Req r) {
        State st = StubServer.state();
        String q = r.q("q").trim();
        Map<String, List<JsonObject>> byCat = new LinkedHashMap<>();
        if (!q.isEmpty()) for (JsonObject p : st.products.values()) if (matches(st, p, q)) byCat.computeIfAbsent(J.str(p, "cat"), k -> new ArrayList<>()).add(p);
        if (!byCat.isEmpty()) st.searchCounts.merge(q.toLowerCase(Locale.ROOT), 1, Integer::sum);
        JsonArray lists = new JsonArray();
        byCat.forEach((cat, ps) -> lists.add(J.o("category_id", cat, "category_name", catName(st, cat), "product", productsJson(st, r, ps))));
        return J.o("products", J.o("flag", byCat.isEmpty() ? 0 : 1, "ProductList", lists));
    }

    /** Trending words with their search counts, and the top sellers in stock as trending products. */
    static Object oldTrending(Req r) {
        State st = StubServer.state();
        JsonArray words = new JsonArray();
        for (Map.Entry<String, Integer> e : trendingCounts(st)) words.add(J.o("name1", e.getKey(), "popularity", e.getValue()));
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject p : st.products.values()) if (hasTag(p, "top") && st.stock(J.str(p, "id"), r.store()) > 0) top.add(p);
        return J.o("trending", J.o("Result", J.o("count", words.size(), "data", words)),
                "propular_product", J.o("Product", J.o("items", productsJson(st, r, top))));
    }

    /** The product names that match what was typed. */
    static Object oldPredict(Req r) {
        State st = StubServer.state();
        String q = r.q("q").trim();
        JsonArray names = new JsonArray();
        if (!q.isEmpty()) for (JsonObject p : st.products.values()) if (matches(st, p, q)) names.add(J.o("name1", name(p)));
        return J.o("tags", J.o("Result", J.o("count", names.size(), "data", names)));
    }

    static Object autosuggest(Req r) {
        State st = StubServer.state();
        if (r.q("trending-queries").equals("true")) return trending(st);
        String q = r.q("q").trim().toLowerCase(Locale.ROOT);
        JsonArray docs = new JsonArray();
        LinkedHashMap<String, List<String>> words = new LinkedHashMap<>(), brands = new LinkedHashMap<>();
        int popular = 0;
        for (JsonObject p : st.products.values()) {
            if (q.isEmpty() || !matches(st, p, q)) continue;
            List<String> path = st.categoryPath(J.str(p, "cat"));
            words.computeIfAbsent(J.str(p, "name").toLowerCase(Locale.ROOT), k -> new ArrayList<>())
                    .add(path.size() > 1 ? catName(st, path.get(1)) : "");
            brands.computeIfAbsent(J.str(p, "name").toLowerCase(Locale.ROOT), k -> new ArrayList<>()).add(J.str(p, "brand"));
            if (popular++ < 3) {
                JsonObject d = product(st, p, r.store(), 0, false);
                JsonArray variants = new JsonArray();
                variants.add(d.deepCopy());
                d.add("variants", variants);
                d.addProperty("doctype", "POPULAR_PRODUCTS");
                d.addProperty("autosuggest", name(p));
                docs.add(d);
            }
        }
        for (Map.Entry<String, List<String>> e : words.entrySet())
            docs.add(J.o("doctype", "KEYWORD_SUGGESTION", "autosuggest", e.getKey()));
        if (!words.isEmpty()) {
            Map.Entry<String, List<String>> first = words.entrySet().iterator().next();
            docs.add(J.o("doctype", "IN_FIELD", "autosuggest", first.getKey(), "catlevel2Name_in", J.of(new java.util.LinkedHashSet<>(first.getValue())),
                    "brand_in", J.of(new java.util.LinkedHashSet<>(brands.get(first.getKey())))));
        }
        // the trending searches that hold what was typed
        for (Map.Entry<String, Integer> t : q.isEmpty() ? new ArrayList<Map.Entry<String, Integer>>() : trendingCounts(st))
            if (t.getKey().contains(q) || q.startsWith(t.getKey())) docs.add(J.o("doctype", "TOP_SEARCH_QUERIES", "autosuggest", t.getKey()));
        return J.o("response", J.o("numberOfProducts", docs.size(), "products", docs));
    }

    // ---- maps ----

    static JsonObject comp(String name, String... types) {
        return J.o("long_name", name, "short_name", name, "types", J.of(java.util.Arrays.asList(types)));
    }

    /** A place near a point, named after the nearest store's area (enough for the address form). */
    static JsonObject place(State st, double lat, double lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : J.arr(st.data, "stores")) {
            JsonObject s = e.getAsJsonObject();
            double d = Accounts.km(lat, lng, J.num(s, "latitude", 0), J.num(s, "longitude", 0));
            if (d < bestKm) {
                bestKm = d;
                best = s;
            }
        }
        String area = J.str(best, "store_address2"), city = J.str(best, "store_city"), state = J.str(best, "store_state"), pin = J.str(best, "store_pincode");
        String formatted = area + ", " + city + ", " + state + " " + pin + ", India";
        return J.o("name", area, "formatted_address", formatted, "place_id", "ll:" + lat + "," + lng, "vicinity", area,
                "geometry", J.o("location", J.o("lat", lat, "lng", lng)),
                "address_components", J.a(comp(area, "sublocality_level_1", "sublocality", "political"), comp(city, "locality", "political"),
                        comp(state, "administrative_area_level_1", "political"), comp("India", "country", "political"), comp(pin, "postal_code")),
                "types", J.a("sublocality"));
    }

    static Object geocode(Req r) {
        State st = StubServer.state();
        String[] ll = r.q("latlng").split(",");
        if (ll.length == 2 && !Double.isNaN(Accounts.parse(ll[0])) && !Double.isNaN(Accounts.parse(ll[1])))
            return J.o("status", "OK", "results", J.a(place(st, Accounts.parse(ll[0]), Accounts.parse(ll[1]))));
        String address = r.q("address").toLowerCase(Locale.ROOT);
        for (JsonElement e : J.arr(st.data, "stores")) {
            JsonObject s = e.getAsJsonObject();
            if (!address.isEmpty() && (address.contains(J.str(s, "store_city").toLowerCase(Locale.ROOT)) || address.contains(J.str(s, "store_address2").toLowerCase(Locale.ROOT))))
                return J.o("status", "OK", "results", J.a(place(st, J.num(s, "latitude", 0), J.num(s, "longitude", 0))));
        }
        return J.o("status", "ZERO_RESULTS", "results", new JsonArray(), "error_message", "No place found");
    }

    /** Place ids issued here are "ll:lat,lng"; a store id also works. */
    static Object placeDetails(Req r) {
        State st = StubServer.state();
        String id = r.q("placeid");
        if (id.startsWith("ll:")) {
            String[] ll = id.substring(3).split(",");
            if (ll.length == 2) return J.o("status", "OK", "result", place(st, Accounts.parse(ll[0]), Accounts.parse(ll[1])));
        }
        JsonObject s = st.store(id);
        if (s != null) return J.o("status", "OK", "result", place(st, J.num(s, "latitude", 0), J.num(s, "longitude", 0)));
        return J.o("status", "NOT_FOUND", "error_message", "Unknown place id");
    }
}
