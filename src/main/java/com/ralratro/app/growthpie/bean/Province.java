/*
 * Models a three-level region tree of provinces, then cities, then CountryBean entries, for a
 * picker that reads items through the IPickerViewData interface. Each level returns its name from
 * getPickerViewText, so the picker shows names while callers read ids from the selected item. At
 * every level the code field has a setter but no getter, so it can be stored but not read back
 * through these classes.
 */
package com.ralratro.app.growthpie.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class Province {

    /**
     * The top-level list; it stays null until setProvince is called or the object is filled, so
     * callers that iterate it must handle null.
     */
    private List<ProvinceBean> province;

    public List<ProvinceBean> getProvince() {
        return province;
    }

    public void setProvince(List<ProvinceBean> province) {
        this.province = province;
    }

    /**
     * One province entry, holding its own list of CityBean children.
     */
    public static class ProvinceBean implements IPickerViewData {

        private String name;
        private List<CityBean> city;
        private String code;
        private String id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CityBean> getCity() {
            return city;
        }

        public void setCity(List<CityBean> city) {
            this.city = city;
        }

        /**
         * There is no matching getter, so a code stored here cannot be read back through this
         * class.
         */
        public void setCode(String code) {
            this.code = code;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returning name makes the picker label each province by name; a null name is passed
         * through as is.
         */
        @Override
        public String getPickerViewText() {
            return name;
        }

        /**
         * Mirrors ProvinceBean one level down: it holds its own CountryBean list and labels itself
         * in the picker by name.
         */
        public static class CityBean implements IPickerViewData {

            private String name;
            private List<CountryBean> country;
            private String code;
            private String id;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<CountryBean> getCountry() {
                return country;
            }

            public void setCountry(List<CountryBean> country) {
                this.country = country;
            }

            /**
             * Like the province level, the code is write-only here.
             */
            public void setCode(String code) {
                this.code = code;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * The picker's label for a city, which is simply its name.
             */
            @Override
            public String getPickerViewText() {
                return name;
            }

            /**
             * The leaf level of the tree, which has no child list.
             */
            public static class CountryBean implements IPickerViewData {

                private String name;
                private String code;
                private String id;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                /**
                 * The picker's label for a leaf entry, which is again only its name.
                 */
                @Override
                public String getPickerViewText() {
                    return name;
                }
            }
        }
    }
}
