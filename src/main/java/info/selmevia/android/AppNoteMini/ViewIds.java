/*
 * Holds 132 compile-time int constants and no methods or state. javac copies each value into every
 * class that reads it, so editing a literal here affects those classes only after they recompile.
 * The values cover every integer from 2131361792 to 2131361923, 132 in all, so the 132 fields have
 * no gap and no repeat. Each name ends with its own value. Unlike the other constant classes, the
 * listing follows no numeric order, so finding a value means scanning the whole class.
 */
package info.selmevia.android.AppNoteMini;

public final class ViewIds {
	/**
	 * The first seven entries hold 2131361853 through 2131361860 except 2131361858, which appears
	 * further down, between 2131361846 and 2131361830.
	 */
	public static final int viewId2131361857 = 2131361857;
	public static final int viewId2131361853 = 2131361853;
	public static final int viewId2131361859 = 2131361859;
	public static final int viewId2131361854 = 2131361854;
	public static final int viewId2131361855 = 2131361855;
	public static final int viewId2131361856 = 2131361856;
	public static final int viewId2131361860 = 2131361860;
	public static final int viewId2131361841 = 2131361841;
	public static final int viewId2131361846 = 2131361846;
	public static final int viewId2131361858 = 2131361858;
	public static final int viewId2131361830 = 2131361830;
	public static final int viewId2131361838 = 2131361838;
	public static final int viewId2131361793 = 2131361793;
	public static final int viewId2131361874 = 2131361874;
	public static final int viewId2131361911 = 2131361911;
	public static final int viewId2131361877 = 2131361877;
	public static final int viewId2131361820 = 2131361820;
	public static final int viewId2131361906 = 2131361906;
	public static final int viewId2131361901 = 2131361901;
	public static final int viewId2131361909 = 2131361909;
	public static final int viewId2131361902 = 2131361902;
	public static final int viewId2131361908 = 2131361908;
	public static final int viewId2131361880 = 2131361880;
	public static final int viewId2131361913 = 2131361913;
	public static final int viewId2131361907 = 2131361907;
	public static final int viewId2131361891 = 2131361891;
	public static final int viewId2131361843 = 2131361843;
	public static final int viewId2131361903 = 2131361903;
	public static final int viewId2131361799 = 2131361799;
	public static final int viewId2131361905 = 2131361905;
	public static final int viewId2131361912 = 2131361912;
	public static final int viewId2131361904 = 2131361904;
	public static final int viewId2131361869 = 2131361869;
	public static final int viewId2131361870 = 2131361870;
	public static final int viewId2131361819 = 2131361819;
	/**
	 * The ten lines starting here hold every value from 2131361914 to 2131361923, shuffled;
	 * 2131361923 is the largest in the class.
	 */
	public static final int viewId2131361922 = 2131361922;
	public static final int viewId2131361914 = 2131361914;
	public static final int viewId2131361921 = 2131361921;
	public static final int viewId2131361916 = 2131361916;
	public static final int viewId2131361923 = 2131361923;
	public static final int viewId2131361919 = 2131361919;
	public static final int viewId2131361918 = 2131361918;
	public static final int viewId2131361920 = 2131361920;
	public static final int viewId2131361915 = 2131361915;
	public static final int viewId2131361917 = 2131361917;
	public static final int viewId2131361867 = 2131361867;
	public static final int viewId2131361825 = 2131361825;
	public static final int viewId2131361897 = 2131361897;
	public static final int viewId2131361809 = 2131361809;
	public static final int viewId2131361800 = 2131361800;
	public static final int viewId2131361890 = 2131361890;
	public static final int viewId2131361861 = 2131361861;
	public static final int viewId2131361814 = 2131361814;
	public static final int viewId2131361881 = 2131361881;
	public static final int viewId2131361887 = 2131361887;
	public static final int viewId2131361817 = 2131361817;
	public static final int viewId2131361821 = 2131361821;
	public static final int viewId2131361822 = 2131361822;
	public static final int viewId2131361894 = 2131361894;
	public static final int viewId2131361895 = 2131361895;
	public static final int viewId2131361884 = 2131361884;
	public static final int viewId2131361896 = 2131361896;
	public static final int viewId2131361892 = 2131361892;
	public static final int viewId2131361893 = 2131361893;
	public static final int viewId2131361823 = 2131361823;
	public static final int viewId2131361866 = 2131361866;
	public static final int viewId2131361802 = 2131361802;
	public static final int viewId2131361849 = 2131361849;
	public static final int viewId2131361824 = 2131361824;
	public static final int viewId2131361812 = 2131361812;
	public static final int viewId2131361813 = 2131361813;
	public static final int viewId2131361803 = 2131361803;
	public static final int viewId2131361808 = 2131361808;
	public static final int viewId2131361882 = 2131361882;
	public static final int viewId2131361863 = 2131361863;
	public static final int viewId2131361871 = 2131361871;
	public static final int viewId2131361864 = 2131361864;
	public static final int viewId2131361865 = 2131361865;
	public static final int viewId2131361900 = 2131361900;
	public static final int viewId2131361842 = 2131361842;
	public static final int viewId2131361798 = 2131361798;
	public static final int viewId2131361888 = 2131361888;
	public static final int viewId2131361898 = 2131361898;
	public static final int viewId2131361815 = 2131361815;
	public static final int viewId2131361810 = 2131361810;
	public static final int viewId2131361818 = 2131361818;
	public static final int viewId2131361804 = 2131361804;
	public static final int viewId2131361805 = 2131361805;
	public static final int viewId2131361806 = 2131361806;
	public static final int viewId2131361899 = 2131361899;
	public static final int viewId2131361816 = 2131361816;
	public static final int viewId2131361801 = 2131361801;
	public static final int viewId2131361811 = 2131361811;
	public static final int viewId2131361883 = 2131361883;
	public static final int viewId2131361886 = 2131361886;
	public static final int viewId2131361826 = 2131361826;
	public static final int viewId2131361910 = 2131361910;
	public static final int viewId2131361879 = 2131361879;
	public static final int viewId2131361885 = 2131361885;
	public static final int viewId2131361878 = 2131361878;
	public static final int viewId2131361868 = 2131361868;
	public static final int viewId2131361889 = 2131361889;
	public static final int viewId2131361872 = 2131361872;
	public static final int viewId2131361876 = 2131361876;
	public static final int viewId2131361873 = 2131361873;
	public static final int viewId2131361875 = 2131361875;
	public static final int viewId2131361807 = 2131361807;
	public static final int viewId2131361862 = 2131361862;
	public static final int viewId2131361828 = 2131361828;
	public static final int viewId2131361827 = 2131361827;
	public static final int viewId2131361844 = 2131361844;
	/**
	 * 2131361794 and 2131361795 are listed side by side, but 2131361792 and 2131361793 appear
	 * elsewhere, so consecutive values are not kept together.
	 */
	public static final int viewId2131361794 = 2131361794;
	public static final int viewId2131361795 = 2131361795;
	public static final int viewId2131361848 = 2131361848;
	public static final int viewId2131361847 = 2131361847;
	public static final int viewId2131361831 = 2131361831;
	public static final int viewId2131361832 = 2131361832;
	public static final int viewId2131361839 = 2131361839;
	public static final int viewId2131361845 = 2131361845;
	public static final int viewId2131361835 = 2131361835;
	public static final int viewId2131361833 = 2131361833;
	/**
	 * 2131361792 is the smallest value in the class. It is mixed in among values from 2131361829
	 * to 2131361837.
	 */
	public static final int viewId2131361792 = 2131361792;
	public static final int viewId2131361837 = 2131361837;
	public static final int viewId2131361834 = 2131361834;
	public static final int viewId2131361829 = 2131361829;
	public static final int viewId2131361836 = 2131361836;
	public static final int viewId2131361796 = 2131361796;
	public static final int viewId2131361797 = 2131361797;
	public static final int viewId2131361840 = 2131361840;
	/**
	 * The last three entries are 2131361851, 2131361850 and 2131361852. Because every integer from
	 * 2131361792 to 2131361923 is already taken and Java allows two fields to share a value, a new
	 * field stays distinct only with a value outside that range, for example 2131361924.
	 */
	public static final int viewId2131361851 = 2131361851;
	public static final int viewId2131361850 = 2131361850;
	public static final int viewId2131361852 = 2131361852;
}
