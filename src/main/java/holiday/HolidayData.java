package holiday;

import java.util.List;

/**
 * A festival's detail text, stored as Gson JSON in festivalDetail.festival_desc:
 * {"items":[{"title":..,"contents":[..],"details":[{"label":..,"value":..}]}]}.
 */
public class HolidayData {
    private List<HolidayItem> items;

    public List<HolidayItem> getItems() {
        return items;
    }

    /**
     * One section: a heading, its paragraphs and its "label: value" rows.
     */
    public static class HolidayItem {
        private String title;
        private List<String> contents;
        private List<DetailItem> details;

        public String getTitle() {
            return title;
        }

        public List<String> getContents() {
            return contents;
        }

        public List<DetailItem> getDetails() {
            return details;
        }
    }

    public static class DetailItem {
        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
